// Stand-in for Architectury's EntityRendererRegistry: records which renderer provider each entity type uses.
package dev.architectury.registry.client.level.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public final class EntityRendererRegistry {
    private record Registration(Supplier<? extends EntityType<?>> type, EntityRendererProvider<?> provider) {
    }

    // The type suppliers are kept unresolved, as the entity types may not be registered yet.
    private static final List<Registration> REGISTRATIONS = new ArrayList<>();

    private EntityRendererRegistry() {
    }

    public static <T extends Entity> void register(Supplier<? extends EntityType<? extends T>> type, EntityRendererProvider<T> provider) {
        // Only recorded here; Architectury passes the pair on to the loader's own entity renderer
        // registration.
        REGISTRATIONS.add(new Registration(type, provider));
    }

    // Host side: the provider registered for this entity type, or null.
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityRendererProvider<T> getProvider(EntityType<T> type) {
        for (Registration registration : REGISTRATIONS) {
            if (registration.type().get() == type) {
                return (EntityRendererProvider<T>) registration.provider();
            }
        }
        return null;
    }

    // Host side: builds the renderer for this entity type, or null when none is registered.
    public static <T extends Entity> EntityRenderer<T> create(EntityType<T> type) {
        EntityRendererProvider<T> provider = getProvider(type);
        return provider == null ? null : provider.create(new EntityRendererProvider.Context());
    }

    public static int size() {
        return REGISTRATIONS.size();
    }

    public static void clear() {
        REGISTRATIONS.clear();
    }
}
