// Stand-in for Architectury's DeferredRegister: collects a mod's entries and enters them into a built-in registry on register().
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Collects a mod's entries in order and, once register() has run, enters each supplier's value
 * straight into the built-in registry found by the key, so later entries go in as soon as they are
 * added.
 */
public class DeferredRegister<T> {
    private final String modId;
    private final ResourceKey<Registry<T>> registryKey;
    private final List<Entry<? extends T>> entries = new ArrayList<>();
    private boolean registered;

    private DeferredRegister(String modId, ResourceKey<Registry<T>> registryKey) {
        this.modId = modId;
        this.registryKey = registryKey;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> registryKey) {
        return new DeferredRegister<>(modId, registryKey);
    }

    public <R extends T> RegistrySupplier<R> register(String id, Supplier<? extends R> supplier) {
        return register(Identifier.fromNamespaceAndPath(modId, id), supplier);
    }

    public <R extends T> RegistrySupplier<R> register(Identifier id, Supplier<? extends R> supplier) {
        Entry<R> entry = new Entry<>(id, supplier);
        entries.add(entry);
        if (registered) {
            enter(BuiltInRegistries.get(registryKey), entry); // late entries go in at once
        }
        return entry;
    }

    // Runs the suppliers in the order they were given; a second call does nothing.
    public void register() {
        if (registered) {
            return;
        }
        registered = true;
        Registry<T> registry = BuiltInRegistries.get(registryKey);
        for (Entry<? extends T> entry : new ArrayList<>(entries)) {
            enter(registry, entry);
        }
    }

    public String getModId() {
        return modId;
    }

    public ResourceKey<Registry<T>> getRegistryKey() {
        return registryKey;
    }

    private static <T, R extends T> void enter(Registry<T> registry, Entry<R> entry) {
        R value = entry.supplier.get();
        registry.register(entry.id, value);
        entry.value = value;
    }

    private static final class Entry<R> implements RegistrySupplier<R> {
        private final Identifier id;
        private final Supplier<? extends R> supplier;
        private R value;

        Entry(Identifier id, Supplier<? extends R> supplier) {
            this.id = id;
            this.supplier = supplier;
        }

        @Override
        public Identifier getId() {
            return id;
        }

        @Override
        public boolean isPresent() {
            return value != null;
        }

        @Override
        public R get() {
            if (value == null) {
                throw new IllegalStateException("Registry entry " + id + " is not registered yet");
            }
            return value;
        }

        @Override
        public String toString() {
            return "RegistrySupplier[" + id + "]";
        }
    }
}
