// Stand-in for Minecraft's LightLayer: which light to ask Level.getBrightness for.
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
