/*
 * Copies a player's option data from the server to the client, where LocalPlayerOptions.SetData
 * replaces the local copy. Serialising is delegated to PlayerOptionData's WriteToBuffer and
 * FromBuffer, which must read exactly what the other writes.
 */
package com.privatra.hole_filler_mod.network;

import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.data_types.PlayerOptionData;

import dev.architectury.networking.NetworkManager;

import net.fabricmc.api.EnvType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public class S2CPlayerOptionsSyncMessage implements CustomPacketPayload {

    public static final Type<S2CPlayerOptionsSyncMessage> Type =
            new Type<>(Identifier.fromNamespaceAndPath("hole_filler_mod", "player_options_sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CPlayerOptionsSyncMessage> CODEC
            = CustomPacketPayload.codec(S2CPlayerOptionsSyncMessage::write, S2CPlayerOptionsSyncMessage::new);

    PlayerOptionData NEW_DATA;

    public S2CPlayerOptionsSyncMessage(PlayerOptionData data) {
        NEW_DATA = data;
    }

    public S2CPlayerOptionsSyncMessage(RegistryFriendlyByteBuf buffer) {
        NEW_DATA = PlayerOptionData.FromBuffer(buffer);
    }

    public S2CPlayerOptionsSyncMessage(Object message, NetworkManager.PacketContext context) {
        
        // The decoded message arrives as the first argument; this instance only serves as the
        // handler and its own NEW_DATA is never set.
        PlayerOptionData receivedData = ((S2CPlayerOptionsSyncMessage)message).NEW_DATA;

        // Only the client environment applies the data, and it does so directly on the receiving
        // thread without context.queue.
        if (context.getEnv() == EnvType.CLIENT) {

            CompoundTag tag = new CompoundTag();
            receivedData.Save(tag);
            
            LocalPlayerOptions.SetData(receivedData);
        }
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        NEW_DATA.WriteToBuffer(buffer);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return Type;
    }
}
