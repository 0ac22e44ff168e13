/*
 * Carries the client's modifier-key state to the server as a single byte and stores it per player
 * in KeyStateTracker. The client builds the message from a mask, and CODEC writes and reads the
 * byte. The receiver constructor registered in HfmNetwork takes the decoded message and records
 * its mask under the sending player.
 */
package com.privatra.hole_filler_mod.network;

import com.privatra.hole_filler_mod.H;

import dev.architectury.networking.NetworkManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;

public class C2SControlKeyMessage implements CustomPacketPayload {

    int modifierMask;
    public static final Type<C2SControlKeyMessage> Type = new Type<>(H.ResLoc("player_to_server_control_key_sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SControlKeyMessage> CODEC = CustomPacketPayload.codec(C2SControlKeyMessage::write, C2SControlKeyMessage::new);

    public C2SControlKeyMessage(int mask) {
        this.modifierMask = mask;
    }

    public C2SControlKeyMessage(RegistryFriendlyByteBuf buffer) {
        // readUnsignedByte yields 0 to 255, and writeByte keeps only the low eight bits, so a mask
        // of 0x107 arrives as 7.
        this.modifierMask = buffer.readUnsignedByte();
    }

    /**
     * Acts as the receive handler, taking the mask from the decoded message passed in; this
     * instance's own modifierMask is never set.
     */
    public C2SControlKeyMessage(Object message, NetworkManager.PacketContext context) {
        int data = ((C2SControlKeyMessage) message).modifierMask;

        Player player = context.getPlayer();
        // With no player in the context there is nothing to key the mask by, so the update is
        // dropped.
        if(player != null) {
            KeyStateTracker.setKeyMask(player, data);
        }
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeByte(this.modifierMask);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return Type;
    }
}
