/*
 * Sends the client's show-particles choice to the server as one boolean and applies it to the
 * sending player's stored options through PlayerOptionsData. The codec writes and reads that
 * boolean, and the receiver constructor registered in HfmNetwork runs on arrival.
 */
package com.privatra.hole_filler_mod.network;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.data.PlayerOptionsData;

import dev.architectury.networking.NetworkManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class C2SParticlesSyncMessage implements CustomPacketPayload {

    boolean data;
    public static final Type<C2SParticlesSyncMessage> Type = new Type<>(H.ResLoc("player_to_server_particles"));
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SParticlesSyncMessage> CODEC = CustomPacketPayload.codec(C2SParticlesSyncMessage::write, C2SParticlesSyncMessage::new);


    public C2SParticlesSyncMessage(boolean data) {
        this.data = data;
    }

    public C2SParticlesSyncMessage(RegistryFriendlyByteBuf buffer) {
        this.data = buffer.readBoolean();
    }

    /**
     * Acts as the receive handler: it copies the flag from the decoded message into this instance
     * and forwards it at once with the context player, with no null check here.
     */
    public C2SParticlesSyncMessage(Object message, NetworkManager.PacketContext context) {
        this.data = ((C2SParticlesSyncMessage) message).data;
        PlayerOptionsData.SetShowParticlesFromClient(context.getPlayer(), data);
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeBoolean(this.data);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return Type;
    }
}
