// Stand-in for Minecraft's ClickType: how a slot in a container screen was clicked (the two kinds the host drives).
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
