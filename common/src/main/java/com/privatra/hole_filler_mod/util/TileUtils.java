/*
 * Reports whether a player is in its server's current player list; a null player counts as
 * offline.
 */
package com.privatra.hole_filler_mod.util;

import net.minecraft.world.entity.player.Player;

public class TileUtils {
    public static boolean IsPlayerOnline(Player playerEntity) {
        if (playerEntity == null) {
            return false;
        }

        var playerList = playerEntity.level().getServer().getPlayerList();

        // The check is made against the live list each call, so the result reflects the moment it
        // is asked.
        return playerList.getPlayers().contains(playerEntity);
    }
}
