// Stand-in for Architectury's NetworkManager: payload types and receivers per side; sends are encoded, decoded and handed to the local peer.
package dev.architectury.networking;

import dev.architectury.utils.Env;
import io.netty.buffer.Unpooled;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.api.EnvType;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NetworkManager {
    public enum Side {
        S2C,
        C2S
    }

    public interface PacketContext {
        Player getPlayer();

        void queue(Runnable task);

        EnvType getEnv();

        default Env getEnvironment() {
            return Env.fromPlatform(getEnv());
        }
    }

    @FunctionalInterface
    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    // A payload type known on one side: its codec, and the receiver when this side handles it (null: encode only).
    @SuppressWarnings("rawtypes")
    private record Channel(StreamCodec codec, NetworkReceiver receiver) {
    }

    private record Context(Player player, EnvType env) implements PacketContext {
        @Override
        public Player getPlayer() {
            return player;
        }

        /**
         * queue runs the task at once on the calling thread, whereas Architectury hands it to the
         * game's main thread.
         */
        @Override
        public void queue(Runnable task) {
            task.run();
        }

        @Override
        public EnvType getEnv() {
            return env;
        }
    }

    private static final Map<Side, Map<Identifier, Channel>> CHANNELS = new EnumMap<>(Side.class);

    static {
        clearReceivers();
    }

    private NetworkManager() {
    }

    public static Side s2c() {
        return Side.S2C;
    }

    public static Side c2s() {
        return Side.C2S;
    }

    public static <T extends CustomPacketPayload> void registerReceiver(Side side, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
        CHANNELS.get(side).put(type.id(), new Channel(codec, receiver));
    }

    public static <T extends CustomPacketPayload> void registerS2CPayloadType(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        Map<Identifier, Channel> s2c = CHANNELS.get(Side.S2C);
        Channel known = s2c.get(type.id());
        s2c.put(type.id(), new Channel(codec, known == null ? null : known.receiver()));
    }

    /**
     * Delivery happens within this call and in this JVM. The payload is encoded, decoded and
     * passed to the server-side receiver before the method returns, with the local player's server
     * entity as sender. Architectury instead sends the packet over the connection.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        Channel channel = channel(Side.C2S, payload);
        RegistryFriendlyByteBuf buffer = encode(channel, payload);
        Minecraft minecraft = Minecraft.getInstance();
        MinecraftServer server = MinecraftServer.getRunning();
        if (minecraft == null || minecraft.player == null || server == null) {
            return; // not connected: the packet goes nowhere
        }
        ServerPlayer sender = server.getPlayerList().getPlayer(minecraft.player.getUUID());
        if (sender != null) {
            deliver(channel, buffer, new Context(sender, EnvType.SERVER));
        }
    }

    /**
     * The client receiver likewise runs synchronously inside this call, with no network in
     * between.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Channel channel = channel(Side.S2C, payload);
        RegistryFriendlyByteBuf buffer = encode(channel, payload);
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft == null || minecraft.player == null || !minecraft.player.getUUID().equals(player.getUUID())) {
            return; // only the local client is connected; other players get nothing
        }
        deliver(channel, buffer, new Context(minecraft.player, EnvType.CLIENT));
    }

    public static void sendToPlayers(Iterable<ServerPlayer> players, CustomPacketPayload payload) {
        for (ServerPlayer player : players) {
            sendToPlayer(player, payload);
        }
    }

    // Host side: forget every payload type and receiver (between runs in one JVM).
    public static void clearReceivers() {
        CHANNELS.put(Side.S2C, new HashMap<>());
        CHANNELS.put(Side.C2S, new HashMap<>());
    }

    public static boolean hasReceiver(Side side, CustomPacketPayload.Type<?> type) {
        Channel channel = CHANNELS.get(side).get(type.id());
        return channel != null && channel.receiver() != null;
    }

    private static Channel channel(Side side, CustomPacketPayload payload) {
        Channel channel = CHANNELS.get(side).get(payload.type().id());
        if (channel == null) {
            throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered for " + side);
        }
        return channel;
    }

    @SuppressWarnings("unchecked")
    private static RegistryFriendlyByteBuf encode(Channel channel, CustomPacketPayload payload) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        channel.codec().encode(buffer, payload);
        return buffer;
    }

    @SuppressWarnings("unchecked")
    private static void deliver(Channel channel, RegistryFriendlyByteBuf buffer, Context context) {
        if (channel.receiver() == null) {
            return; // this side has no handler for the type
        }
        Object decoded = channel.codec().decode(buffer);
        if (buffer.isReadable()) {
            throw new IllegalStateException("Payload " + decoded.getClass().getName() + " left "
                    + buffer.readableBytes() + " bytes unread");
        }
        channel.receiver().receive(decoded, context);
    }
}
