// Stand-in for Fabric Loader and the game start: the host launcher that reads fabric.mod.json, runs the mod's entry points, starts the integrated server and client, joins one player.
package net.fabricmc.loader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.architectury.platform.Platform;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Plays the part of Fabric Loader plus game start-up: it runs the main and then the client entry
 * points named in each fabric.mod.json found on the class path, then builds the client and an
 * integrated server and joins one offline player, which the other methods tick, save, restart and
 * stop.
 */
public final class Launcher {
    public static final String PLAYER_NAME = "Player";
    public static final UUID PLAYER_UUID = UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes(StandardCharsets.UTF_8));
    private static boolean modsInitialised;

    private final Path runDir;
    private final Minecraft client;
    private MinecraftServer server;
    private ServerPlayer player;

    private Launcher(Path runDir, Minecraft client) { this.runDir = runDir; this.client = client; }

    /**
     * Sets the platform (client side, game folder runDir), runs the "main" then "client" entry points of every
     * fabric.mod.json on the class path (once per JVM), creates the client, starts the server on runDir/world
     * and joins the player.
     */
    public static Launcher start(Path runDir) {
        runDir = runDir.toAbsolutePath();
        say("run folder " + runDir);
        Platform.setEnv(EnvType.CLIENT);
        Platform.setGameFolder(runDir);
        if (!modsInitialised) {
            modsInitialised = true;
            List<JsonObject> mods = readModJsons();
            for (JsonObject mod : mods) for (String cls : entrypoints(mod, "main")) {
                say("main entry point " + cls);
                ((ModInitializer) instantiate(cls)).onInitialize();
            }
            for (JsonObject mod : mods) for (String cls : entrypoints(mod, "client")) {
                say("client entry point " + cls);
                ((ClientModInitializer) instantiate(cls)).onInitializeClient();
            }
        }
        Launcher l = new Launcher(runDir, Minecraft.init(runDir));
        l.startServerAndJoin();
        return l;
    }

    private void startServerAndJoin() {
        Path world = runDir.resolve("world");
        say("starting server on " + world);
        server = new MinecraftServer(world);
        server.start();
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        server.overworld().setClientMirror(level);
        client.level = level;
        LocalPlayer local = new LocalPlayer(level, PLAYER_UUID, PLAYER_NAME);
        client.player = local;
        player = server.joinPlayer(PLAYER_NAME, PLAYER_UUID);
        player.linkMirror(local);
        say("joined " + PLAYER_NAME + " (" + PLAYER_UUID + ") at " + player.position());
    }

    /** n times: one server tick, then one client tick. */
    public Launcher tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            client.tick();
        }
        return this;
    }

    /** Saves the world. */
    public void save() {
        say("saving " + server.getWorldFolder());
        server.save();
    }

    /** Saves and stops the server, then starts a new one on the same folder and joins the player again. */
    public void restart() {
        stopServer();
        client.setScreen(null);
        startServerAndJoin();
    }

    /** Saves and stops the server and clears the client. */
    public void stop() {
        stopServer();
        client.setScreen(null);
        client.player = null;
        client.level = null;
    }

    private void stopServer() {
        if (server == null || !server.isRunning()) return;
        say("stopping server (saves)");
        server.stop();
    }

    public MinecraftServer server() { return server; }
    public ServerPlayer player() { return player; }
    public Minecraft client() { return client; }
    public Path runDir() { return runDir; }

    /** The demo: start in args[0] (default "run"), tick 20, save, stop. */
    public static void main(String[] args) {
        Launcher l = start(Path.of(args.length > 0 ? args[0] : "run"));
        say("ticking 20");
        l.tick(20);
        say("server ticks: " + l.server().getTickCount() + ", blocks in overworld: " + l.server().overworld().getBlocks().size());
        l.save();
        l.stop();
        say("stopped");
        System.exit(0);
    }

    private static void say(String s) { System.out.println("[launcher] " + s); }

    private static List<JsonObject> readModJsons() {
        List<JsonObject> out = new ArrayList<>();
        try {
            // Every fabric.mod.json the class loader finds is taken as is, with no check of its
            // environment, dependencies or schema version, all of which Fabric Loader does check
            // before it runs a mod.
            Enumeration<URL> urls = Launcher.class.getClassLoader().getResources("fabric.mod.json");
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject mod = JsonParser.parseReader(r).getAsJsonObject();
                    say("mod " + (mod.has("id") ? mod.get("id").getAsString() : "?") + " from " + url);
                    out.add(mod);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (out.isEmpty()) say("no fabric.mod.json on the class path");
        return out;
    }

    private static List<String> entrypoints(JsonObject mod, String kind) {
        List<String> out = new ArrayList<>();
        JsonObject eps = mod.has("entrypoints") ? mod.getAsJsonObject("entrypoints") : null;
        if (eps == null || !eps.has(kind)) return out;
        JsonArray arr = eps.getAsJsonArray(kind);
        for (JsonElement e : arr)
            out.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
        return out;
    }

    private static Object instantiate(String cls) {
        try {
            return Class.forName(cls).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create entry point " + cls, e);
        }
    }
}
