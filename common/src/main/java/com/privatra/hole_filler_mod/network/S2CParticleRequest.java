/*
 * Sends a list of block positions from the server to clients, which spawn particles at them
 * through ClientEvents. The wire form carries no count: each position is three ints, and decoding
 * keeps reading triples until the buffer is empty. HfmNetwork.SendToAllPlayers broadcasts it to
 * every player.
 */
package com.privatra.hole_filler_mod.network;

import com.privatra.hole_filler_mod.client.ClientEvents;

import dev.architectury.networking.NetworkManager;
import dev.architectury.utils.Env;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Vec3i;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public class S2CParticleRequest implements CustomPacketPayload {

    public static final Type<S2CParticleRequest> Type =
            new Type<>(Identifier.fromNamespaceAndPath("hole_filler_mod", "particle_request"));
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CParticleRequest> CODEC
            = CustomPacketPayload.codec(S2CParticleRequest::write, S2CParticleRequest::new);

    List<Vec3i> NEW_DATA = new ArrayList<Vec3i>();

    public S2CParticleRequest(List<Vec3i> data) {
        NEW_DATA = data;
    }

    public S2CParticleRequest(RegistryFriendlyByteBuf buffer) {

        NEW_DATA = new ArrayList<>();

        // This relies on the payload filling the rest of the buffer; for example, 24 readable
        // bytes decode to two positions. A remainder that is not a multiple of 12 bytes makes
        // readInt throw.
        while(buffer.isReadable()) {
            Vec3i v = new Vec3i(buffer.readInt(), buffer.readInt(), buffer.readInt());
            NEW_DATA.add(v);
        }
    }

    public S2CParticleRequest(Object message, NetworkManager.PacketContext context) {

        List<Vec3i> receivedData = ((S2CParticleRequest)message).NEW_DATA;

        if (context.getEnvironment() == Env.CLIENT) {
            // Particle spawning is queued onto the client's main thread instead of running on the
            // network thread.
            context.queue(() -> {
                ClientEvents.SpawnParticles(receivedData);
            });
        }
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        // An empty list writes no bytes and decodes back to an empty list.
        NEW_DATA.forEach(v -> {
            buffer.writeInt(v.getX());
            buffer.writeInt(v.getY());
            buffer.writeInt(v.getZ());
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return Type;
    }
}
