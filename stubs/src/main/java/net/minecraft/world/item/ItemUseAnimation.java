// Stand-in for Minecraft's ItemUseAnimation: how a held use would be animated (never drawn).
package net.minecraft.world.item;

public enum ItemUseAnimation { NONE, EAT, DRINK, BLOCK, BOW, SPEAR, CROSSBOW, SPYGLASS, TOOT_HORN, BRUSH, BUNDLE }
