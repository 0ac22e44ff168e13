// Stand-in for Architectury's ClientTickEvent: CLIENT_LEVEL_POST, fired by the client at the end of each tick.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import net.minecraft.client.multiplayer.ClientLevel;

public interface ClientTickEvent {
    Event<ClientLevelTick> CLIENT_LEVEL_POST = new Event<>(ls -> level -> ls.forEach(l -> l.tick(level)));

    @FunctionalInterface
    interface ClientLevelTick {
        void tick(ClientLevel level);
    }
}
