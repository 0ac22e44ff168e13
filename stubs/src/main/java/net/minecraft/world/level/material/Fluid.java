// Stand-in for Minecraft's Fluid: only used as the (ignored) argument of BlockState.canBeReplaced(Fluid).
package net.minecraft.world.level.material;

/**
 * Empty here; Minecraft's Fluid is abstract.
 */
public class Fluid {
}
