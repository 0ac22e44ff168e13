/*
 * Sends one int charge value from the server to the client, where it is stored through
 * LocalPlayerOptions.SetCharge. The codec writes and reads the value as a fixed four-byte int, and
 * the receiver constructor registered in HfmNetwork stores it.
 */
package com.privatra.hole_filler_mod.network;

import com.privatra.hole_filler_mod.client.LocalPlayerOptions;

import dev.architectury.networking.NetworkManager;

import net.fabricmc.api.EnvType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public class S2CMakerChargeSync implements CustomPacketPayload {

    public static final Type<S2CMakerChargeSync> Type =
            new Type<>(Identifier.fromNamespaceAndPath("hole_filler_mod", "player_options_maker_charge_sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CMakerChargeSync> CODEC
            = CustomPacketPayload.codec(S2CMakerChargeSync::write, S2CMakerChargeSync::new);

    int NEW_DATA;

    public S2CMakerChargeSync(int data) {
        NEW_DATA = data;
    }

    public S2CMakerChargeSync(RegistryFriendlyByteBuf buffer) {
        NEW_DATA = buffer.readInt();
    }

    public S2CMakerChargeSync(Object message, NetworkManager.PacketContext context) {
        
        // The value comes from the decoded message passed in; this handler instance's own NEW_DATA
        // is never set.
        int receivedData = ((S2CMakerChargeSync)message).NEW_DATA;

        // The value is applied only when the receiving environment is the client, and it is stored
        // directly in the receiver rather than through context.queue.
        if (context.getEnv() == EnvType.CLIENT) {
            LocalPlayerOptions.SetCharge(receivedData);
        }
    }

    public void write(RegistryFriendlyByteBuf buffer) {
        buffer.writeInt(NEW_DATA);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return Type;
    }
}
