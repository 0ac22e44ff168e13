/*
 * Registers the mod's payload types with Architectury's NetworkManager and offers a broadcast
 * helper for particle requests. Each message class supplies a Type, a CODEC and a constructor
 * taking (message, context) that serves as its receiver. Init has to run before any of these
 * payloads are sent or received. Server-to-client types get a receiver only on the client;
 * elsewhere only their type and codec are registered, so the server can encode them.
 */
package com.privatra.hole_filler_mod.network;

import com.privatra.hole_filler_mod.H;

import dev.architectury.networking.NetworkManager;

import java.util.List;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class HfmNetwork {

    public static void Init() {

        RegisterServerToClient(S2CServerConfigSyncMessage.Type, S2CServerConfigSyncMessage.CODEC, S2CServerConfigSyncMessage::new);
        RegisterServerToClient(S2CPlayerOptionsSyncMessage.Type, S2CPlayerOptionsSyncMessage.CODEC, S2CPlayerOptionsSyncMessage::new);
        RegisterServerToClient(S2CMakerChargeSync.Type, S2CMakerChargeSync.CODEC, S2CMakerChargeSync::new);
        RegisterServerToClient(S2CParticleRequest.Type, S2CParticleRequest.CODEC, S2CParticleRequest::new);

        RegisterClientToServer(C2SControlKeyMessage.Type, C2SControlKeyMessage.CODEC, C2SControlKeyMessage::new);
        RegisterClientToServer(C2SPlayerOptionsSyncMessage.Type, C2SPlayerOptionsSyncMessage.CODEC, C2SPlayerOptionsSyncMessage::new);
        RegisterClientToServer(C2SParticlesSyncMessage.Type, C2SParticlesSyncMessage.CODEC, C2SParticlesSyncMessage::new);
    }

    /**
     * Client-to-server receivers are registered with no side check.
     */
    static void RegisterClientToServer(CustomPacketPayload.Type packetType, StreamCodec packetCodec, NetworkManager.NetworkReceiver receiver) {
        NetworkManager.registerReceiver(NetworkManager.c2s(), packetType, packetCodec, receiver);
    }

    static void RegisterServerToClient(CustomPacketPayload.Type packetType, StreamCodec packetCodec, NetworkManager.NetworkReceiver receiver) {
        // A dedicated server has no client handler to run but still needs the type and codec to
        // encode outgoing payloads.
        if(H.IsClient()) {
            NetworkManager.registerReceiver(NetworkManager.s2c(), packetType, packetCodec, receiver);
        }
        else {
            NetworkManager.registerS2CPayloadType(packetType, packetCodec);
        }
    }

    /**
     * Sends the request to every player on the server, not only those in the given level; a call
     * on the client side returns without sending anything.
     */
    public static void SendToAllPlayers(Level level, S2CParticleRequest message) {

        if(level.isClientSide()) {
            return;
        }

        List<ServerPlayer> players = level.getServer().getPlayerList().getPlayers();
        NetworkManager.sendToPlayers(players, message);
    }
}
