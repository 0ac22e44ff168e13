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
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Handles registering all lifecylce client side events.
 */
public class ClientEvents
{

    /**
     * Registers all lifecycle events.
     */
    public static void Init()
    {
        // Client tick
        ClientTickEvent.CLIENT_LEVEL_POST.register(ClientEvents::OnClientTick);

        // render events
        ClientTooltipEvent.ITEM.register(ClientEvents::OnTooltip);
    }

    /**
     * Items that implement IShowTooltip add their own lines. Otherwise the block the item places
     * is checked, so block items get tooltips from their block.
     */
    private static void OnTooltip(ItemStack itemStack, List<Component> components,
                                  Item.TooltipContext tooltipContext, TooltipFlag tooltipFlag)
    {
        if (itemStack.getItem() instanceof IShowTooltip tooltipItem)
        {
            tooltipItem.appendHoverText(itemStack, tooltipContext, components, tooltipFlag);
        }
        else
        {
            if (Block.byItem(itemStack.getItem()) instanceof IShowTooltip tooltipBlock)
            {
                tooltipBlock.appendHoverText(itemStack, tooltipContext, components, tooltipFlag);
            }
        }
    }

    /**
     * Sends only on a change, so a held key costs one packet rather than one per tick. Bit 1 is
     * Control, 2 is Shift and 4 is Alt, so Control+Alt gives 5.
     */
    private static void OnClientTick(ClientLevel clientLevel)
    {
        // send packet if key state changes
        int mask = (ModifierKeys.isControlDown() ? 1 : 0) |
                   (ModifierKeys.isShiftDown() ? 2 : 0) |
                   (ModifierKeys.isAltDown() ? 4 : 0);
        // lastMask starts at 0, so nothing is sent until some modifier is first pressed, and the
        // server sees no keys held until then.
        if (mask != lastMask)
        {
            lastMask = mask;
            NetworkManager.sendToServer(new C2SControlKeyMessage(mask));
        }
    }

    static int lastMask = 0;

    /**
     * Renders custom overlays, like item holograms
     * @param poseStack the current pose stack
     * @param nodeCollector submits stuff
     */
    public static void RenderOverlays(PoseStack poseStack, SubmitNodeCollector nodeCollector)
    {
        var mc = Minecraft.getInstance();

        // Highlight the linked block while holding an inventory sync item
        Player myplayer = mc.player;
        if (myplayer == null)
        {
            return;
        }

        // Only the main hand counts, and both the sync highlight and the filler preview read this
        // stack.
        ItemStack myItem = myplayer.getItemInHand(InteractionHand.MAIN_HAND);
        if (myItem.getItem() instanceof ItemInventorySync inventorySync)
        {
            BlockPos linkedPos = inventorySync.GetSyncPos(myItem);
            if (linkedPos != null)
            {
                // Drawing slightly larger than a full block keeps the highlight outside the linked
                // block's faces, so it is not hidden by them.
                RenderUtil.SetScale(1.05f);
                RenderUtil.SetRenderType(RenderTypes.translucentMovingBlock());
                RenderUtil.RenderBlock(poseStack, nodeCollector,
                        RenderUtil.CameraPos(), ModBlocks.sync_highlight_block.get().defaultBlockState(), linkedPos);
            }
        }

        // render hole filler preview
        if (ModifierKeys.isAltDown() && ModifierKeys.isControlDown())
        {
            if (myplayer.hasContainerOpen())
            {
                return;
            }
            // The preview is skipped while any screen or container is open, even with both keys
            // held.
            if (mc.gui.screen() != null)
            {
                return;
            }

            boolean isPack = myItem.getItem() instanceof ItemPack;
            ItemStack fillerStack = myItem;
            // A pack previews the filler it has selected, so the next check runs on that selected
            // stack and not on the pack itself.
            if (isPack)
            {
                fillerStack = ((ItemPack) myItem.getItem()).GetSelectedHoleFiller(myItem);
            }

            if (fillerStack.getItem() instanceof ItemFillerBase )
            {
                // render the block holograms
                int partialTicks = 1;
                WorldOverlayRenderer.Render(poseStack, nodeCollector, fillerStack, partialTicks);
            }
        }
    }

    /**
     * Spawns particles around the given positions
     */
    public static void SpawnParticles(List<Vec3i> positions)
    {
        // Assumes a loaded client level, so calling this with no world loaded fails on the first
        // position.
        Level world = Minecraft.getInstance().level;
        double d0 = 0.5625D;
        RandomSource random = RandomSource.create();

        for (Vec3i vec : positions)
        {
            BlockPos blockPos = new BlockPos(vec);
            // Two passes give two random spots per open face, which doubles the particle count.
            for(int i = 0; i < 2; ++i) {
                for(Direction direction : Direction.values()) {
                    BlockPos blockpos = blockPos.relative(direction);
                    // Faces covered by a solid-rendering neighbour spawn nothing, since particles
                    // there would sit inside that block.
                    if (!world.getBlockState(blockpos).isSolidRender()) {
                        Direction.Axis axis = direction.getAxis();
                        // On the face's own axis the offset is 0.5 + 0.5625 * step, so it is
                        // 1.0625 for a positive step and -0.0625 for a negative one, just outside
                        // the block. The other two axes get a random point in 0 to 1 across the
                        // face.
                        double d1 = axis == Direction.Axis.X ? 0.5D + 0.5625D * (double)direction.getStepX() : (double)random.nextFloat();
                        double d2 = axis == Direction.Axis.Y ? 0.5D + 0.5625D * (double)direction.getStepY() : (double)random.nextFloat();
                        double d3 = axis == Direction.Axis.Z ? 0.5D + 0.5625D * (double)direction.getStepZ() : (double)random.nextFloat();
                        world.addParticle(ParticleTypes.ELECTRIC_SPARK, blockPos.getX() + d1, blockPos.getY() + d2, blockPos.getZ() + d3, 0.0D, 0.0D, 0.0D);
                        world.addParticle(ParticleTypes.GLOW, blockPos.getX() + d1, blockPos.getY() + d2, blockPos.getZ() + d3, 0.0D, 0.0D, 0.0D);
                    }
                }
            }
        }
    }
}
