// Stand-in for Minecraft's LevelAccessor: the level handle given to Block.destroy (at run time always a Level).
package net.minecraft.world.level;

/**
 * Declares nothing here, unlike Minecraft's, which declares many level methods.
 */
public interface LevelAccessor extends BlockGetter {
}
