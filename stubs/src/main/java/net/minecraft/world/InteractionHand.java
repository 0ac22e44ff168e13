// Stand-in for Minecraft's InteractionHand: which hand holds the item in use.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
