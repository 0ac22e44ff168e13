package com.privatra.hole_filler_mod.misc;

import com.privatra.hole_filler_mod.data.ProtectionData;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Explosion rules for the Hole Maker: blocks inside a protected area are kept, the same blocks the
 * maker already leaves out of its drops.
 */
public class HoleMakerDamage extends ExplosionDamageCalculator {

    @Override
    public boolean shouldBlockExplode(Explosion explosion, BlockGetter blockGetter, BlockPos blockPos, BlockState blockState, float power) {
        // Checked before the vanilla rule, so a protected block is kept whatever its blast
        // resistance. The level comes from the explosion, not from blockGetter.
        if (ProtectionData.IsBlockProtected(explosion.level(), blockPos)) {
            return false;
        }

        return super.shouldBlockExplode(explosion, blockGetter, blockPos, blockState, power);
    }
}
