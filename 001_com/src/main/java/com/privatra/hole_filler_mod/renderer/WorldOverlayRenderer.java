package com.privatra.hole_filler_mod.renderer;

import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.QuickScanResult;
import com.privatra.hole_filler_mod.util.FillerInfo;
import com.privatra.hole_filler_mod.util.HoleUtil;
import com.privatra.hole_filler_mod.util.Raycast;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class WorldOverlayRenderer {

    public static float OverlayRefreshRate() { return 0.5f; }


    public static float timePassedSinceLastOverlayUpdate = 0;

    

    public static QuickScanResult ScanResult;

    public static void Render(PoseStack poseStack, SubmitNodeCollector nodeCollector, ItemStack item, int partialTicks) {
        // Ticks to seconds at 20 ticks per second, so a rescan runs about every 10 ticks.
        timePassedSinceLastOverlayUpdate += partialTicks / 20F;

        Minecraft mc = Minecraft.getInstance();
        if(mc == null) return;
        Player mcPlayer = mc.player;
        if(mcPlayer == null) return;
        if(timePassedSinceLastOverlayUpdate >= OverlayRefreshRate()) {
            int range = 48;
            Player player = mcPlayer;
            Level world = player.level();
            if(world == null) return;

            // Cleared first: a miss or an air block returns before the timer resets, so the scan
            // repeats on every call and nothing is drawn until a solid block is hit.
            ScanResult = null;
            
            BlockHitResult blockHitResult = Raycast.Send(world, player, range);

            if (blockHitResult.getType() == HitResult.Type.BLOCK) {
                if(world.isEmptyBlock(blockHitResult.getBlockPos())) {
                    return;
                }

                FillerType fillerType = FillerInfo.GetFillerType(item.getItem());
                ScanResult = HoleUtil.GetHoleSurfaces(world, blockHitResult, fillerType);
            
            } else {
                return;
            }

            // Keeps the overshoot, e.g. 0.6 leaves 0.1 toward the next rescan.
            timePassedSinceLastOverlayUpdate %= OverlayRefreshRate();

            // A count of 0 or 1 reads as "block".
            String plural = ScanResult.totalCount > 1 ? " blocks" : " block";
            player.sendOverlayMessage(Component.literal(ScanResult.totalCount + plural));           
        }

        // Between rescans the last cached result is redrawn on every call.
        if (ScanResult != null) {
            RenderUtil.RenderMultipleBlocks(poseStack, nodeCollector, RenderUtil.CameraPos(), ScanResult.surfaceBlocks, ModBlocks.block_overlay.get().defaultBlockState());
        }
    }
}
