// Stand-in for Minecraft's PlayerList: the players joined to a server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() { return Collections.unmodifiableList(players); }
    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) if (p.getUUID().equals(id)) return p;
        return null;
    }
    public ServerPlayer getPlayerByName(String name) {
        // Names must match exactly here; Minecraft's PlayerList compares them ignoring case.
        for (ServerPlayer p : players) if (p.getPlainName().equals(name)) return p;
        return null;
    }
    public int getPlayerCount() { return players.size(); }
    /** Host: adds/removes a player. */
    public void add(ServerPlayer p) { players.add(p); }
    public void remove(ServerPlayer p) { players.remove(p); }
}
