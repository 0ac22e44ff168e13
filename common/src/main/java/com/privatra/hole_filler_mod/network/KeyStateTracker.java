/*
 * Keeps the latest modifier-key mask per player UUID, filled by C2SControlKeyMessage and read
 * through bit tests. A player with no stored mask reads as 0, so all three keys test as released
 * until a mask arrives.
 */
package com.privatra.hole_filler_mod.network;

import java.util.HashMap;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class KeyStateTracker {
    private static final HashMap<UUID, Integer> keyMasks = new HashMap<>();

    public static void setKeyMask(Player player, int mask) {
        keyMasks.put(player.getUUID(), mask);
    }

    public static int getKeyMask(Player player) {
        return keyMasks.getOrDefault(player.getUUID(), 0);
    }

    // Mask bits: 1 = control, 2 = shift, 4 = alt
    public static boolean isControlDown(Player player) {
        return (getKeyMask(player) & 1) != 0;
    }

    public static boolean isShiftDown(Player player) {
        return (getKeyMask(player) & 2) != 0;
    }

    public static boolean isAltDown(Player player) {
        return (getKeyMask(player) & 4) != 0;
    }

    /**
     * Removing the entry returns the player to the all-released default.
     */
    public static void clearKeyState(Player player) {
        keyMasks.remove(player.getUUID());
    }
}
