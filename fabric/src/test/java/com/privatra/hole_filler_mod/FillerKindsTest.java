/*
 * Tests the Water, Lava, Light and Dark fillers, undoing a fill by breaking one of its blocks, and
 * curing one by hand. Every test digs its own 3x3x3 pit in stone at a distinct x on a level that
 * is shared through one run. Pit also empties the inventory, so InPit, Held and Dropped count only
 * what the test itself placed, gave or caused to drop. ThrowAndWait throws at a floor cell and
 * waits until the cell above it becomes the expected filler block. Config and player options a
 * test changes are put back in finally blocks.
 */
package com.privatra.hole_filler_mod;

import static org.junit.jupiter.api.Assertions.*;

import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.core.ModItems;
import com.privatra.hole_filler_mod.data.PlayerOptionsData;
import com.privatra.hole_filler_mod.util.IH;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Water, Lava, Light and Dark fillers, undoing and curing a fill. */
public class FillerKindsTest
{
    /**
     * Shared by all tests, so each one works in its own x range.
     */
    static ModRun run;

    @BeforeAll
    static void Start()
    {
        run = ModRun.Start();
    }

    /** A stone block around x, with a 3x3x3 pit (y 61..63) at its centre and the player hovering above it. */
    static void Pit(int x, Item filler)
    {
        // Stone from y 55 to 63, with the pit dug at y 61..63, leaving y 60 as its floor.
        run.Fill(new BlockPos(x - 4, 55, -4), new BlockPos(x + 4, 63, 4), Blocks.STONE);
        run.Dig(new BlockPos(x - 1, 61, -1), new BlockPos(x + 1, 63, 1));
        run.Player().setPos(x + 0.5, 64, 0.5);
        run.Player().getInventory().clearContent();
        run.Hold(filler);
    }

    static int InPit(int x, int y, Block block)
    {
        // Counts one 3x3 layer of the pit at height y.
        return run.Count(new BlockPos(x - 1, y, -1), new BlockPos(x + 1, y, 1), block);
    }

    static int InPit(int x, Block block)
    {
        // Counts all 27 cells of the pit.
        return run.Count(new BlockPos(x - 1, 61, -1), new BlockPos(x + 1, 63, 1), block);
    }

    static int Held(Item item)
    {
        // Sums every slot, so stacks split across slots all count.
        int n = 0;
        for (int i = 0; i < run.Player().getInventory().getContainerSize(); i++)
        {
            ItemStack stack = run.Player().getInventory().getItem(i);
            if (stack.is(item)) n += stack.getCount();
        }
        return n;
    }

    /** Items of that kind dropped at the player's feet over the pit at x. */
    static int Dropped(int x, Item item)
    {
        // Only x is compared; z is not checked.
        return run.Level().getEntities(ItemEntity.class).stream().filter(e -> e.getItem().is(item) && Math.abs(e.getX() - x) < 2)
                .mapToInt(e -> e.getItem().getCount()).sum();
    }

    static void ThrowAndWait(BlockPos at, Block fillerBlock)
    {
        run.Throw(at);
        // The filler lands on the aimed block's top face, so its block appears in the cell above;
        // waits up to 40 ticks.
        run.TickUntil(() -> run.Level().getBlockState(at.above()).getBlock() == fillerBlock, 40);
    }

    @Test
    void WaterFillsOnlyTheLayerItLandsIn()
    {
        int x = 20;
        Pit(x, ModItems.filler_water.get());
        ThrowAndWait(new BlockPos(x, 60, 0), ModBlocks.hole_filler_block.get());
        run.TickUntil(() -> InPit(x, 61, Blocks.WATER) == 9, 400);
        // Layers 62 and 63 keep all 18 of their cells as air.
        assertEquals(0, InPit(x, 62, Blocks.WATER) + InPit(x, 63, Blocks.WATER));
        assertEquals(18, InPit(x, 62, Blocks.AIR) + InPit(x, 63, Blocks.AIR));
    }

    @Test
    void LavaFromALedgeFillsItsLayerAndBelowButNotAbove()
    {
        int x = 40;
        Pit(x, ModItems.filler_lava.get());
        // A stone ledge in the pit's corner; the throw lands on its top face, putting the filler
        // at y 62.
        run.Level().setBlock(new BlockPos(x + 1, 61, 1), Blocks.STONE.defaultBlockState(), 3);
        run.Player().setPos(x + 1.5, 64, 1.5);
        ThrowAndWait(new BlockPos(x + 1, 61, 1), ModBlocks.hole_filler_block.get());
        run.TickUntil(() -> InPit(x, 62, Blocks.LAVA) == 9, 400);
        // Eight cells in layer 61, because the ledge takes the ninth.
        assertEquals(8, InPit(x, 61, Blocks.LAVA));
        assertEquals(9, InPit(x, 63, Blocks.AIR));
    }

    @Test
    void WaterIsRefusedInTheNether()
    {
        var nether = run.launcher.server().getLevel(Level.NETHER);
        // The finally block brings the player back to the shared level.
        run.Player().teleportTo(nether, 0.5, 64, 0.5);
        try
        {
            run.Hold(ModItems.filler_water.get());
            run.Throw(new BlockPos(0, 60, 0));
            assertEquals(ChatFormatting.AQUA + "Cannot use in the Nether", run.LastMessage());
            // No filler entity appears; only players are in the Nether.
            assertTrue(nether.getEntities().stream().allMatch(e -> e instanceof Player));
        }
        finally
        {
            run.Player().teleportTo(run.Level(), 0.5, 64, 0.5);
        }
    }

    @Test
    void LightPlacesOneLightInADarkPitForOneTorch()
    {
        int x = 60;
        Pit(x, ModItems.filler_light.get());
        run.Give(Items.TORCH, 2);
        ThrowAndWait(new BlockPos(x, 60, 0), ModBlocks.hole_filler_block_light.get());
        run.TickUntil(() -> InPit(x, 61, ModBlocks.hole_filler_block_light.get()) == 0, 40);
        assertEquals(1, InPit(x, ModBlocks.light_block.get()));
        // Two torches were given; one is left.
        assertEquals(1, Held(Items.TORCH));
    }

    @Test
    void LightSpendsOneTorchPerSixLightsAndStopsWithoutTorches()
    {
        int x = 80;
        Pit(x, ModItems.filler_light.get());
        // Put back to 8 afterwards, because player options outlast the test.
        PlayerOptionsData.GetFor(run.Player()).light.lightLevel = 15;
        try
        {
            run.Give(Items.TORCH, 2);
            // A simulated take of more than is held reports what is there and takes nothing.
            assertEquals(2, IH.Take(List.of(run.Player().getInventory()), Items.TORCH, 10, false, true));
            ThrowAndWait(new BlockPos(x, 60, 0), ModBlocks.hole_filler_block_light.get());
            run.Tick(40);
            // Two torches at six lights each give 12 lights before the fill stops.
            assertEquals(12, InPit(x, ModBlocks.light_block.get()));
            assertEquals(0, Held(Items.TORCH));
            // The lights are final blocks, not curing blocks lost from the fill, so nothing drops.
            assertEquals(0, run.Level().getEntities(ItemEntity.class).stream().filter(e -> Math.abs(e.getX() - x) < 2).count());
            // The pit's bottom centre cell stays empty.
            assertEquals(Blocks.AIR, run.Level().getBlockState(new BlockPos(x, 61, 0)).getBlock());
        }
        finally
        {
            PlayerOptionsData.GetFor(run.Player()).light.lightLevel = 8;
        }
    }

    @Test
    void LightLeavesALitPitAndItsTorchesAlone()
    {
        int x = 100;
        Pit(x, ModItems.filler_light.get());
        // A torch already in the pit lights it.
        run.Level().setBlock(new BlockPos(x - 1, 63, -1), Blocks.TORCH.defaultBlockState(), 3);
        run.Give(Items.TORCH, 1);
        ThrowAndWait(new BlockPos(x, 60, 0), ModBlocks.hole_filler_block_light.get());
        run.Tick(5);
        assertEquals(0, InPit(x, ModBlocks.light_block.get()));
        assertEquals(Blocks.AIR, run.Level().getBlockState(new BlockPos(x, 61, 0)).getBlock());
        // The torch that was given is not spent.
        assertEquals(1, Held(Items.TORCH));
    }

    @Test
    void DarkClearsThePitAndReturnsTorchesForItsLightsUnlessCreative()
    {
        // 15 lights at 6 a torch pay back ceil(15 / 6) = 3 torches, 70% of which, truncated, is 2.
        assertEquals(2, ThrowDark(120));
        // Creative mode, which the second pit checks gets no torches back.
        run.Player().getAbilities().instabuild = true;
        try
        {
            assertEquals(0, ThrowDark(130));
        }
        finally
        {
            run.Player().getAbilities().instabuild = false;
        }
    }

    /** Throws the Dark filler into a pit holding water and 15 lights; returns the torches dropped. */
    static int ThrowDark(int x)
    {
        Pit(x, ModItems.filler_dark.get());
        // Nine lights fill layer 62, and six more fill z -1..0 of layer 63, giving 15; water takes
        // the bottom centre.
        run.Fill(new BlockPos(x - 1, 62, -1), new BlockPos(x + 1, 62, 1), ModBlocks.light_block.get());
        run.Fill(new BlockPos(x - 1, 63, -1), new BlockPos(x + 1, 63, 0), ModBlocks.light_block.get());
        run.Level().setBlock(new BlockPos(x, 61, 0), Blocks.WATER.defaultBlockState(), 3);
        run.Throw(new BlockPos(x, 60, 0));
        // Waits until all 27 cells are air.
        run.TickUntil(() -> InPit(x, Blocks.AIR) == 27, 40);
        return Dropped(x, Items.TORCH);
    }

    @Test
    void BreakingACuringBlockUndoesTheWholeFillAndReturnsItsBlocks()
    {
        int x = 150;
        Pit(x, ModItems.filler.get());
        // Dirt is paid from the inventory while this is off, so the 27 spent and returned can be
        // counted.
        HfmConfig.GetServerData().server_enforced.allow_free_dirt.value = false;
        try
        {
            run.Give(Items.DIRT, 64);
            ThrowAndWait(new BlockPos(x, 60, 0), ModBlocks.hole_filler_block.get());
            run.TickUntil(() -> "Hole filled.".equals(run.LastMessage()), 40);
            assertEquals(64 - 27, Held(Items.DIRT));
            // Breaking one corner curing block clears all 27 cells and returns every dirt item.
            run.Player().destroyBlock(new BlockPos(x + 1, 63, 1));
            assertEquals(27, InPit(x, Blocks.AIR));
            assertEquals(64, Held(Items.DIRT));
        }
        finally
        {
            HfmConfig.GetServerData().server_enforced.allow_free_dirt.value = true;
        }
    }

    @Test
    void ThreeEmptyHandedClicksCureAFillAtOnce()
    {
        int x = 170;
        Pit(x, ModItems.filler.get());
        ThrowAndWait(new BlockPos(x, 60, 0), ModBlocks.hole_filler_block.get());
        run.TickUntil(() -> "Hole filled.".equals(run.LastMessage()), 40);
        run.Player().getInventory().clearContent();
        // With empty hands, each use on a curing block advances the count; the third one cures the
        // fill.
        for (int i = 0; i < 3; i++) run.Player().useItemOn(new BlockPos(x - 1, 63, -1), Direction.UP);
        assertEquals(List.of("Curing 1 / 3", "Curing 2 / 3", "Cured"), run.Messages().subList(run.Messages().size() - 3, run.Messages().size()));
        run.Tick(2);
        // All 27 cells are dirt two ticks later.
        assertEquals(27, InPit(x, Blocks.DIRT));
    }
}
