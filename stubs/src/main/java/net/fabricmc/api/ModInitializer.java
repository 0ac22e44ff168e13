// Stand-in for Fabric's ModInitializer: the "main" entry point the launcher calls first.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
