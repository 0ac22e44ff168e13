// Stand-in for Fabric's ClientModInitializer: the "client" entry point the launcher calls after the main ones.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
