// Stand-in for Architectury's LifecycleEvent: SERVER_STARTED, fired by the host once the integrated server is up.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.MinecraftServer;

public interface LifecycleEvent {
    Event<ServerState> SERVER_STARTED = new Event<>(ls -> server -> ls.forEach(l -> l.stateChanged(server)));

    @FunctionalInterface
    interface ServerState {
        void stateChanged(MinecraftServer server);
    }
}
