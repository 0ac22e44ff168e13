/*
 * Pushes a filler type and its NBT payload from the client to the server, where PlayerOptionsData
 * applies them to the sending player. The type travels as its enum ordinal in a VarInt, followed
 * by the compound tag. Decoding rebuilds a PlayerOptionsPushData in that same order.
 */
package com.privatra.hole_filler_mod.network;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.data.PlayerOptionsData;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.PlayerOptionsPushData;

import dev.architectury.networking.NetworkManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class C2SPlayerOptionsSyncMessage implements CustomPacketPayload {

    PlayerOptionsPushData data;

    public static final Type<C2SPlayerOptionsSyncMessage> Type = new Type<>(H.ResLoc("player_to_server_options"));
    public static final StreamCodec<RegistryFriendlyByteBuf, C2SPlayerOptionsSyncMessage> CODEC = CustomPacketPayload.codec(C2SPlayerOptionsSyncMessage::write, C2SPlayerOptionsSyncMessage::new);


    public C2SPlayerOptionsSyncMessage(PlayerOptionsPushData data) {
        this.data = data;
    }

    public C2SPlayerOptionsSyncMessage(RegistryFriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the VarInt ordinal is read before the NBT,
        // matching write. The ordinal indexes FillerType.values(), so both sides need the same
        // enum order; an index outside the array throws ArrayIndexOutOfBoundsException during
        // decoding.
        this.data = new PlayerOptionsPushData(FillerType.values()[buffer.readVarInt()], buffer.readNbt());
    }

    public C2SPlayerOptionsSyncMessage(Object message, NetworkManager.PacketContext context) {
        this.data = ((C2SPlayerOptionsSyncMessage) message).data;
        PlayerOptionsData.SetTypeFromClient(context.getPlayer(), data);
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        // The order must stay ordinal first, then tag, or the reading constructor misparses the
        // buffer.
        buffer.writeVarInt(this.data.type.ordinal());
        buffer.writeNbt(this.data.data);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return Type;
    }
}
