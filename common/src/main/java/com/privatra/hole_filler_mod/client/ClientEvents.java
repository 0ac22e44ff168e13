/*
 * Client-side hooks. A per-tick handler reports Ctrl, Shift and Alt to the server as a bit mask,
 * and a tooltip handler defers to items, or their blocks, that implement IShowTooltip.
 * RenderOverlays draws world overlays based on the main-hand item: a highlight on a linked sync
 * position, and a filler preview while Ctrl and Alt are held. SpawnParticles marks the exposed
 * faces of the given block positions. The mask sender keeps the last sent value in a static field,
 * so a message goes out only when the key combination changes.
 */
package com.privatra.hole_filler_mod.client;

import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.data_types.IShowTooltip;
import com.privatra.hole_filler_mod.items.ItemFillerBase;
import com.privatra.hole_filler_mod.items.ItemInventorySync;
import com.privatra.hole_filler_mod.items.ItemPack;
import com.privatra.hole_filler_mod.network.C2SControlKeyMessage;
import com.privatra.hole_filler_mod.renderer.RenderUtil;
import com.privatra.hole_filler_mod.renderer.WorldOverlayRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.architectury.event.events.client.ClientTickEvent;
import dev.architectury.event.events.client.ClientTooltipEvent;
import dev.architectury.networking.NetworkManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

public class ClientEvents {

  public static void Init(){
    // Runs after each client level tick, so the modifier keys are sampled once per tick.
    ClientTickEvent.CLIENT_LEVEL_POST.register(ClientEvents::OnClientTick);
    ClientTooltipEvent.ITEM.register(ClientEvents::OnTooltip);
  }

  // ---- Item & block tooltips ----------------------------------------
  private static void OnTooltip(ItemStack itemStack, List<Component> components, Item.TooltipContext tooltipContext, TooltipFlag tooltipFlag) {
    // The item's own implementation takes priority, and the block is asked only when the item does
    // not implement IShowTooltip, so tooltip lines are added at most once even if both do.
    if (itemStack.getItem() instanceof IShowTooltip x) {
      x.appendHoverText(itemStack, tooltipContext, components, tooltipFlag);
    } else {
      if (Block.byItem(itemStack.getItem()) instanceof IShowTooltip y) {
        y.appendHoverText(itemStack, tooltipContext, components, tooltipFlag);
      }
    }
  }

  // ---- Modifier key sync (per-tick, only sends when changed) --------
  static int lastMask = 0;
  private static void OnClientTick(ClientLevel clientLevel) {
    // Bits are Ctrl 1, Shift 2 and Alt 4; for example Ctrl+Alt gives 1|4 = 5, and then releasing
    // only Alt changes it to 1, which causes exactly one send.
    int mask = (ModifierKeys.isControlDown() ? 1 : 0)
        | (ModifierKeys.isShiftDown()   ? 2 : 0)
        | (ModifierKeys.isAltDown()     ? 4 : 0);
    if (mask != lastMask) {
      lastMask = mask;
      NetworkManager.sendToServer(new C2SControlKeyMessage(mask));
    }
  }

  // ---- World overlays (sync highlight + filler preview) -------------
  public static void RenderOverlays(PoseStack poseStack, SubmitNodeCollector nodeCollector){
    Minecraft mc = Minecraft.getInstance();
    LocalPlayer player = mc.player;
    if (player == null) return;
    ItemStack myItem = player.getItemInHand(InteractionHand.MAIN_HAND);
    if (myItem.getItem() instanceof ItemInventorySync x) {
      BlockPos linkedPos = x.GetSyncPos(myItem);
      if (linkedPos != null) {
        // Scaled slightly above a full block so the highlight encloses the linked block instead of
        // lying exactly on its faces.
        RenderUtil.SetScale(1.05f);
        RenderUtil.SetRenderType(RenderTypes.translucentMovingBlock());
        RenderUtil.RenderBlock(poseStack, nodeCollector, RenderUtil.CameraPos(), ModBlocks.sync_highlight_block.get().defaultBlockState(), linkedPos);
      }
    }

    // The sync highlight above is drawn regardless of these checks; the early returns below skip
    // only the filler preview while a container or screen is open.
    if (ModifierKeys.isAltDown() && ModifierKeys.isControlDown()) {
      if (player.hasContainerOpen()) return;
      if (mc.gui.screen() != null) return;
      boolean isPack = myItem.getItem() instanceof ItemPack;
      ItemStack fillerStack = myItem;
      // A pack is replaced by its currently selected filler, so the preview shows whichever filler
      // the pack would use.
      if (isPack) {
        ItemPack pack = (ItemPack)myItem.getItem();
        fillerStack = pack.GetSelectedHoleFiller(myItem);
      }
      if (fillerStack.getItem() instanceof ItemFillerBase) {
        // A fixed value of 1 is passed rather than a per-frame interpolation fraction.
        int partialTicks = 1;
        WorldOverlayRenderer.Render(poseStack, nodeCollector, fillerStack, partialTicks);
      }
    }
  }

  // ---- Particles on the faces of the given positions ----------------
  public static void SpawnParticles(List<Vec3i> positions){
    ClientLevel level = Minecraft.getInstance().level;
    // A new random source for each call, used only to scatter particles across each face.
    RandomSource random = RandomSource.create();
    for (Vec3i v : positions) {
      BlockPos pos = new BlockPos(v);
      // Two passes give each exposed face two random spots with two particles each, so one
      // position yields at most 6 faces × 2 × 2 = 24 particles.
      for (int i = 0; i < 2; i++) {
        for (Direction direction : Direction.values()) {
          BlockPos posNeighbor = pos.relative(direction);
          boolean neighborIsOpaqueCube = level.getBlockState(posNeighbor).isSolidRender();
          // Faces covered by a solid-rendering neighbour get no particles.
          if (neighborIsOpaqueCube) continue;
          // On the face's own axis the coordinate is 0.5 + 0.5625 × step, which is 1/16 block
          // outside the face: east gives 1.0625 and west gives −0.0625. The other two axes are
          // random in [0, 1).
          double offsetX = direction.getAxis() == Direction.Axis.X
              ? 0.5d + 0.5625d * direction.getStepX()
              : random.nextFloat();
          double offsetY = direction.getAxis() == Direction.Axis.Y
              ? 0.5d + 0.5625d * direction.getStepY()
              : random.nextFloat();
          double offsetZ = direction.getAxis() == Direction.Axis.Z
              ? 0.5d + 0.5625d * direction.getStepZ()
              : random.nextFloat();
          level.addParticle(ParticleTypes.ELECTRIC_SPARK, pos.getX() + offsetX, pos.getY() + offsetY, pos.getZ() + offsetZ, 0, 0, 0);
          level.addParticle(ParticleTypes.GLOW, pos.getX() + offsetX, pos.getY() + offsetY, pos.getZ() + offsetZ, 0, 0, 0);
        }
      }
    }
  }

}
