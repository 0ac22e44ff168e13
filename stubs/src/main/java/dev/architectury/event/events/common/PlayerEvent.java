// Stand-in for Architectury's PlayerEvent: PLAYER_JOIN, fired by the host when a player joins the server.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.level.ServerPlayer;

public interface PlayerEvent {
    Event<PlayerJoin> PLAYER_JOIN = new Event<>(ls -> player -> ls.forEach(l -> l.join(player)));

    @FunctionalInterface
    interface PlayerJoin {
        void join(ServerPlayer player);
    }
}
