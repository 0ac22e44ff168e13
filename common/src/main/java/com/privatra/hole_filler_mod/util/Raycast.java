/*
 * Casts a block ray from the player's eye along their view direction for a given reach and returns
 * the level's clip result. The short overload collides with block collision shapes and ignores
 * fluids.
 */
package com.privatra.hole_filler_mod.util;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Raycast
{
    public static BlockHitResult Send(Level level, ClipContext context)
    {
        return level.clip(context);
    }

    public static BlockHitResult Send(Level level, Player player,
                                      double reach,
                                      ClipContext.Block blockMode,
                                      ClipContext.Fluid fluidMode)
    {
        // A partial tick of 1.0 takes the eye position and look vector at the current tick.
        Vec3 from = player.getEyePosition(1.0F);
        Vec3 look = player.getViewVector(1.0F);
        // The ray ends reach blocks along the look vector; a reach of 5 ends 5 blocks from the
        // eye.
        Vec3 to = from.add(look.scale(reach));
        ClipContext ctx = new ClipContext(from, to, blockMode, fluidMode, player);
        return Send(level, ctx);
    }

    public static BlockHitResult Send(Level level, Player player, double reach)
    {
        return Send(level, player, reach, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE);
    }
}
