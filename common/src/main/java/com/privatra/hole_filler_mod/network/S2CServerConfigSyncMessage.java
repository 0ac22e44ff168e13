/*
 * Carries server configuration to the client, which stores it through HfmConfig.SetServerData.
 * ServerConfigData's WriteToBuffer and FromBuffer define the wire layout, and the receiver
 * constructor registered in HfmNetwork applies the decoded copy.
 */
package com.privatra.hole_filler_mod.network;

import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.config.ServerConfigData;

import dev.architectury.networking.NetworkManager;

import net.fabricmc.api.EnvType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public class S2CServerConfigSyncMessage implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<S2CServerConfigSyncMessage> Type =
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("hole_filler_mod", "server_config_sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, S2CServerConfigSyncMessage> CODEC
            = CustomPacketPayload.codec(S2CServerConfigSyncMessage::write, S2CServerConfigSyncMessage::new);

    ServerConfigData NEW_DATA;

    public S2CServerConfigSyncMessage(ServerConfigData data) {
        NEW_DATA = data;
    }

    public S2CServerConfigSyncMessage(RegistryFriendlyByteBuf buffer) {
        NEW_DATA = ServerConfigData.FromBuffer(buffer);
    }

    public S2CServerConfigSyncMessage(Object message, NetworkManager.PacketContext context) {
        
        // The handler reads the data from the decoded message passed in; this instance's own
        // NEW_DATA is never set.
        ServerConfigData receivedData = ((S2CServerConfigSyncMessage)message).NEW_DATA;

        // On any environment other than the client, the message is ignored.
        if (context.getEnv() == EnvType.CLIENT) {
            HfmConfig.SetServerData(receivedData);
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
