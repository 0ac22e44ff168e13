// Stand-in for Minecraft's EntityType: a factory with size, category and key for one kind of entity.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    /**
     * PLAYER and ITEM carry no key here, so key() gives null and toString uses the name; Minecraft
     * registers each vanilla type under a key.
     */
    public static final EntityType<Entity> PLAYER = new EntityType<>(null, MobCategory.MISC, 0.6f, 1.8f, false, null, "player");
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(ItemEntity::new, MobCategory.MISC, 0.25f, 0.25f, false, null, "item");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;
    private final boolean fireImmune;
    private final ResourceKey<EntityType<?>> key;
    private final String name;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune,
                       ResourceKey<EntityType<?>> key, String name) {
        this.factory = factory; this.category = category; this.width = width; this.height = height;
        this.fireImmune = fireImmune; this.key = key; this.name = name;
    }

    /** Creates a fresh entity of this type in the level (not added to it). */
    public T create(Level level) { return factory == null ? null : factory.create(this, level); }
    public MobCategory getCategory() { return category; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public boolean fireImmune() { return fireImmune; }
    public ResourceKey<EntityType<?>> key() { return key; }
    public String toShortString() { return name; }
    @Override public String toString() { return "EntityType[" + (key != null ? key.identifier().toString() : name) + "]"; }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6f, height = 1.8f;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> sized(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> fireImmune() { this.fireImmune = true; return this; }
        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(factory, category, width, height, fireImmune, key, key.identifier().getPath());
        }
    }
}
