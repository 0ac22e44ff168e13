/*
 * Keeps clients in step with the server config and their own player options. On server start it
 * stores the server, restarts the config-file watcher, and pushes the config to all online
 * players. It also logs the nuke setting. Each joining player receives the config and then their
 * options. The static Server field set at start is read by SendConfigToAllPlayers, so that method
 * needs a started server.
 */
package com.privatra.hole_filler_mod.events;

import com.privatra.hole_filler_mod.HFM;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.config.ServerConfigData;
import com.privatra.hole_filler_mod.data.PlayerOptionsData;
import com.privatra.hole_filler_mod.data_types.PlayerOptionData;
import com.privatra.hole_filler_mod.items.ItemHoleMaker;
import com.privatra.hole_filler_mod.network.S2CPlayerOptionsSyncMessage;
import com.privatra.hole_filler_mod.network.S2CServerConfigSyncMessage;

import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkManager;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class HfmEvents {
    static MinecraftServer Server;

    public static void Init() {
        LifecycleEvent.SERVER_STARTED.register(HfmEvents::onServerStart);
        // Registered once, not on each server start. A joining player gets the server config and
        // then their own options.
        PlayerEvent.PLAYER_JOIN.register(p -> {
            SendConfigToPlayer(p);
            SendPlayerTheirOptions(p);
        });
    }

    static void onServerStart(MinecraftServer server) {
        Server = server;

        // A server started again in the same session ends the last start's watcher first.
        if (HfmConfig.Server != null)
            HfmConfig.Server.StopWatching();
        HfmConfig.CreateServerFile();
        // Each change the watcher reports resends the config and each player's options to everyone
        // online.
        HfmConfig.Server.StartWatching(s -> SendConfigToAllPlayers());

        SendConfigToAllPlayers();
        InformOfNuke(server);
    }

    static void InformOfNuke(MinecraftServer server) {

        ServerConfigData configData = HfmConfig.GetServerData();
        ServerConfigData.ServerEnforced enforced = configData.server_enforced;

        // Nothing is logged unless the nuke flag is on and the configured max charge equals the
        // item's own charge limit.
        if (!enforced.hole_maker_nuke.value)
            return;
        if (enforced.hole_maker_max_charge.value != ItemHoleMaker.MaxChargesLimit())
            return;

        // Only permission values 0 and 1 produce a log line; any other value logs nothing.
        int nukePermission = enforced.blacklist.hole_maker.value;
        if (nukePermission == 0) {
            HFM.Log("Server has enabled the nuke for all players.");
        } else if (nukePermission == 1) {
            HFM.Log("Server has enabled the nuke for ops only.");
        }
    }

    static void SendConfigToPlayer(ServerPlayer player){
        ServerConfigData configData = HfmConfig.GetServerData();
        S2CServerConfigSyncMessage message = new S2CServerConfigSyncMessage(configData);
        NetworkManager.sendToPlayer(player, message);
    }

    static void SendConfigToAllPlayers(){
        ServerConfigData configData = HfmConfig.GetServerData();
        S2CServerConfigSyncMessage message = new S2CServerConfigSyncMessage(configData);
        Server.getPlayerList().getPlayers().forEach((p) -> {
            NetworkManager.sendToPlayer(p, message);
            // Each player gets the shared config message first, then their own options.
            SendPlayerTheirOptions(p);
        });
    }

    static void SendPlayerTheirOptions(ServerPlayer player)
    {
        PlayerOptionData options = PlayerOptionsData.GetFor(player);
        // Clamp runs before the message is built, so the client always receives clamped options,
        // even when the stored ones were out of range.
        options.Clamp();
        S2CPlayerOptionsSyncMessage message = new S2CPlayerOptionsSyncMessage(options);
        NetworkManager.sendToPlayer(player, message);
    }
}
