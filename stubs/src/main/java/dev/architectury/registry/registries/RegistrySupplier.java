// Stand-in for Architectury's RegistrySupplier: a handle to a deferred registry entry; get() works once the entry is registered.
package dev.architectury.registry.registries;

import java.util.function.Supplier;
import net.minecraft.resources.Identifier;

public interface RegistrySupplier<T> extends Supplier<T> {
    Identifier getId();

    boolean isPresent();

    @Override
    T get();
}
