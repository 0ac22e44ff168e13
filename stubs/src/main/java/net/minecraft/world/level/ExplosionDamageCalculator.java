// Stand-in for Minecraft's ExplosionDamageCalculator: decides which blocks an explosion may remove.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ExplosionDamageCalculator {
    public ExplosionDamageCalculator() { }

    /** True unless the block cannot be broken (destroy speed below 0, like bedrock). */
    public boolean shouldBlockExplode(Explosion explosion, BlockGetter level, BlockPos pos, BlockState state, float power) {
        // Minecraft's always returns true.
        return state.getDestroySpeed(level, pos) >= 0;
    }
}
