/*
 * Each call to Render advances a shared timer in seconds, and once half a second has built up it
 * casts a ray from the local player with a range of 48. It then scans the hit block for hole
 * surfaces according to the filler type of the held item, and shows the block count as an overlay
 * message. The latest QuickScanResult is kept in a static field, and its surface blocks are drawn
 * with the overlay block state on the calls in between, so scanning runs at a low rate while
 * drawing happens per call.
 */
package com.privatra.hole_filler_mod.renderer;

import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.QuickScanResult;
import com.privatra.hole_filler_mod.util.FillerInfo;
import com.privatra.hole_filler_mod.util.HoleUtil;
import com.privatra.hole_filler_mod.util.Raycast;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class WorldOverlayRenderer
{
    public static float OverlayRefreshRate() { return .5f; }

    public static float timePassedSinceLastOverlayUpdate = 0;
    public static QuickScanResult ScanResult;

    public static void Render(PoseStack poseStack, SubmitNodeCollector nodeCollector, ItemStack item, int partialTicks)
    {
        // partialTicks is divided by 20 to turn ticks into seconds, because the refresh rate is in
        // seconds; 10 ticks adds 0.5.
        timePassedSinceLastOverlayUpdate += partialTicks / 20.0f;

        Minecraft mc = Minecraft.getInstance();
        if (mc == null) return;

        LocalPlayer player = mc.player;
        if (player == null) return;

        // Rescan only once per refresh interval
        if (timePassedSinceLastOverlayUpdate >= OverlayRefreshRate())
        {
            int range = 48;

            // Raycast from player
            Level world = player.level();
            if (world == null) return;

            // Cleared before the raycast so that a miss leaves nothing to draw; a miss also
            // returns before the timer is reduced, so the next call scans again.
            ScanResult = null;

            BlockHitResult blockHitResult =  Raycast.Send(world, player, range);

            // An empty block at the hit position counts as a miss as well.
            if (blockHitResult.getType() != HitResult.Type.BLOCK || world.isEmptyBlock(blockHitResult.getBlockPos()))
                return;

            FillerType type = FillerInfo.GetFillerType(item.getItem());
            ScanResult = HoleUtil.GetHoleSurfaces(world, blockHitResult, type);

            // The modulo keeps the overshoot, e.g. 0.62 becomes 0.12, so the next scan lands
            // closer to the 0.5 interval.
            timePassedSinceLastOverlayUpdate %= OverlayRefreshRate();

            String plural = ScanResult.totalCount > 1 ? " blocks" : " block";

            player.sendOverlayMessage(Component.literal(ScanResult.totalCount + plural));
        }

        if (ScanResult != null)
        {
            RenderUtil.RenderMultipleBlocks(poseStack, nodeCollector, RenderUtil.CameraPos(), ScanResult.surfaceBlocks, ModBlocks.block_overlay.get().defaultBlockState());
        }
    }
}
