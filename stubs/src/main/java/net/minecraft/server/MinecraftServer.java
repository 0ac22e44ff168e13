// Stand-in for Minecraft's MinecraftServer: the integrated server with an overworld and a nether over one world folder.
package net.minecraft.server;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private static volatile MinecraftServer running;

    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private int tickCount;
    private boolean started, stopped;

    public MinecraftServer(Path worldFolder) { this.worldFolder = worldFolder; }

    /** The server started last and not yet stopped, or null. */
    public static MinecraftServer getRunning() { return running; }

    public Path getWorldFolder() { return worldFolder; }
    public int getTickCount() { return tickCount; }
    public boolean isRunning() { return started && !stopped; }

    /** Creates the overworld (world folder) and nether (DIM-1), loads what was saved there, then fires SERVER_STARTED. */
    public void start() {
        if (started) throw new IllegalStateException("server already started");
        started = true;
        running = this;
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldFolder));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldFolder.resolve("DIM-1")));
        for (ServerLevel l : levels.values()) l.load();
        LifecycleEvent.SERVER_STARTED.invoker().stateChanged(this);
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Collection<ServerLevel> getAllLevels() { return Collections.unmodifiableCollection(levels.values()); }
    public PlayerList getPlayerList() { return playerList; }

    /** One tick: each level (block-entity tickers, entities), then each player (held item use). */
    public void tick() {
        tickCount++;
        for (ServerLevel l : levels.values()) l.tick();
        for (ServerPlayer p : new ArrayList<>(playerList.getPlayers())) p.tick();
    }

    /**
     * Joins a player to the overworld at (0.5, 64, 0.5), restoring what was saved for that UUID, then fires PLAYER_JOIN.
     */
    public ServerPlayer joinPlayer(String name, UUID id) {
        ServerPlayer p = new ServerPlayer(this, overworld(), id, name);
        // The game places a new player at the world spawn; this stub always uses this fixed point.
        p.setPos(0.5, 64, 0.5);
        CompoundTag saved = readTag(playerFile(id));
        if (saved != null) p.loadData(saved);
        playerList.add(p);
        PlayerEvent.PLAYER_JOIN.invoker().join(p);
        return p;
    }

    /** Saves and removes a player. */
    public void removePlayer(ServerPlayer p) {
        savePlayer(p);
        playerList.remove(p);
    }

    /** Writes each level's blocks and block entities and saved data, and each player. */
    public void save() {
        for (ServerLevel l : levels.values()) l.save();
        for (ServerPlayer p : playerList.getPlayers()) savePlayer(p);
    }

    /** Saves, then stops; getRunning() no longer returns this server. */
    public void stop() {
        if (stopped) return;
        save();
        stopped = true;
        if (running == this) running = null;
    }

    private Path playerFile(UUID id) { return worldFolder.resolve("playerdata").resolve(id + ".dat"); }

    private void savePlayer(ServerPlayer p) {
        try {
            Files.createDirectories(playerFile(p.getUUID()).getParent());
            // The game gzips player files; this stub writes NbtIo's uncompressed form, so they do
            // not interchange.
            NbtIo.write(p.saveData(), playerFile(p.getUUID()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static CompoundTag readTag(Path file) {
        try {
            return NbtIo.read(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
