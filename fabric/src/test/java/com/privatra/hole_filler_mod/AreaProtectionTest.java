/*
 * Integration tests that drive the Area Protection block in a game ModRun starts once for the
 * class. A player places it from its item on a stone bed, raises and lowers its range with
 * diamonds, cuts it off with redstone and breaks it; other tests throw a filler into its area and
 * restart the server. Each test builds at its own x (100, 200, 300, 400), so the areas stay apart
 * even at the 64 cap. The checks read both the block state and the saved ProtectionData area list.
 */
package com.privatra.hole_filler_mod;

import static org.junit.jupiter.api.Assertions.*;

import com.privatra.hole_filler_mod.block.BlockAreaProtection;
import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.core.ModItems;
import com.privatra.hole_filler_mod.data.ProtectionData;
import com.privatra.hole_filler_mod.data_types.ProtectedAreaInfo;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Area Protection block, placed, upgraded, powered and broken by the player. */
public class AreaProtectionTest
{
    /**
     * Shared by every test; the game starts once for the class, so the world state left by one
     * test is still there for the next.
     */
    static ModRun run;

    @BeforeAll
    static void Start()
    {
        run = ModRun.Start();
    }

    /** Lays stone under x0..x0+16, z -8..8 and places the protection block from its item on top at (x0+8, 64, 0). */
    static BlockPos Place(int x0)
    {
        // Stone from y 60 to 63 gives a floor whose top is y 63, and the player stands 4.5 blocks
        // south of where the block goes.
        run.Fill(new BlockPos(x0, 60, -8), new BlockPos(x0 + 16, 63, 8), Blocks.STONE);
        run.Player().setPos(x0 + 8.5, 64, 4.5);
        // The inventory is emptied and slot 0 selected, so leftovers from an earlier test can't be
        // what the player holds.
        run.Player().getInventory().clearContent();
        run.Player().getInventory().setSelectedSlot(0);
        run.Hold(ModItems.block_area_protection.get());
        // Using the item on the top face of the stone at y 63 places the block one higher, at the
        // y 64 position returned.
        run.Player().useItemOn(new BlockPos(x0 + 8, 63, 0), Direction.UP);
        return new BlockPos(x0 + 8, 64, 0);
    }

    static ProtectedAreaInfo Area(BlockPos pos)
    {
        // Finds the saved area whose centre is pos, or null once that area has been removed.
        return ProtectionData.get(run.Level()).protectedAreas.stream().filter(a -> a.pos.equals(pos)).findFirst().orElse(null);
    }

    static void HoldDiamonds(int n)
    {
        run.Hold(Items.DIAMOND).setCount(n);
    }

    /** Empties hotbar slot 8 and selects it, so refunds go to the first slots, not the hand. */
    static void EmptyHand()
    {
        run.Player().getInventory().setItem(8, ItemStack.EMPTY);
        run.Player().getInventory().setSelectedSlot(8);
    }

    static int DroppedDiamonds(BlockPos pos)
    {
        // Sums diamond item entities lying at exactly pos, so a drop that has moved to another
        // block is not counted.
        return run.Level().getEntities(ItemEntity.class).stream()
                .filter(e -> e.getItem().is(Items.DIAMOND) && e.blockPosition().equals(pos))
                .mapToInt(e -> e.getItem().getCount()).sum();
    }

    @Test
    void PlaceGrowShrinkPowerAndBreak()
    {
        BlockPos pos = Place(100);
        assertSame(ModBlocks.block_area_protection.get(), run.Level().getBlockState(pos).getBlock());
        // A new block protects 8 out on x and z and at least 32 down, and x+9 is already outside.
        assertEquals(8, Area(pos).halfExtents);
        assertTrue(ProtectionData.IsBlockProtected(run.Level(), pos.offset(8, -32, -8)));
        assertFalse(ProtectionData.IsBlockProtected(run.Level(), pos.offset(9, 0, 0)));

        HoldDiamonds(2);
        // Each diamond adds 8 to the half extent: two uses take it from 8 to 24 at level 2 and
        // spend both diamonds.
        run.Player().useItemOn(pos, Direction.UP);
        run.Player().useItemOn(pos, Direction.UP);
        assertEquals("Range Increased: 24/64", run.LastMessage());
        assertEquals(0, run.Player().getMainHandItem().getCount());
        assertEquals(2, run.Level().getBlockState(pos).getValue(BlockAreaProtection.LEVEL));
        assertTrue(ProtectionData.IsBlockProtected(run.Level(), pos.offset(24, 0, 0)));

        EmptyHand();
        // Using it with an empty hand steps down by 8, to 16, and refunds one diamond.
        run.Player().useItemOn(pos, Direction.UP);
        assertEquals("Range Decreased: 16/64", run.LastMessage());
        assertEquals(1, run.Player().getInventory().countItem(Items.DIAMOND));
        assertEquals(16, Area(pos).halfExtents);

        // A redstone block beside it turns ACTIVE off and the area stops protecting; removing the
        // redstone turns both back on.
        run.Level().setBlockAndUpdate(pos.east(), Blocks.REDSTONE_BLOCK.defaultBlockState());
        assertFalse(run.Level().getBlockState(pos).getValue(BlockAreaProtection.ACTIVE));
        assertFalse(ProtectionData.IsBlockProtected(run.Level(), pos.below()));
        run.Level().setBlockAndUpdate(pos.east(), Blocks.AIR.defaultBlockState());
        assertTrue(run.Level().getBlockState(pos).getValue(BlockAreaProtection.ACTIVE));
        assertTrue(ProtectionData.IsBlockProtected(run.Level(), pos.below()));

        // Breaking it drops the one diamond still spent on it at level 1 and removes its area.
        run.Player().destroyBlock(pos);
        assertEquals(1, DroppedDiamonds(pos));
        assertNull(Area(pos));
        assertFalse(ProtectionData.IsBlockProtected(run.Level(), pos.below()));
    }

    /** The range stops at 64 without taking the diamond and at 8 without giving one; placing beside redstone starts off. */
    @Test
    void RangeLimitsAndPoweredPlacement()
    {
        BlockPos pos = Place(200);
        HoldDiamonds(8);
        // Seven of the eight uses raise 8 to the 64 cap at level 7; the eighth keeps its diamond,
        // so one stays in hand.
        for (int i = 0; i < 8; i++) run.Player().useItemOn(pos, Direction.UP);
        assertEquals("Range Increased: 64/64", run.LastMessage());
        assertEquals(1, run.Player().getMainHandItem().getCount());
        assertEquals(7, run.Level().getBlockState(pos).getValue(BlockAreaProtection.LEVEL));

        EmptyHand();
        // Seven of these steps bring the range down to 8 and return seven diamonds, which with the
        // one left in slot 0 makes 8; the eighth step gives nothing.
        for (int i = 0; i < 8; i++) run.Player().useItemOn(pos, Direction.UP);
        assertEquals("Range Decreased: 8/64", run.LastMessage());
        assertEquals(8, Area(pos).halfExtents);
        assertEquals(8, run.Player().getInventory().countItem(Items.DIAMOND));

        // Stone at (251, 63, 0) is the floor, and the redstone block at (250, 64, 0) sits right
        // beside where the new block goes.
        run.Level().setBlockAndUpdate(new BlockPos(251, 63, 0), Blocks.STONE.defaultBlockState());
        run.Level().setBlockAndUpdate(new BlockPos(250, 64, 0), Blocks.REDSTONE_BLOCK.defaultBlockState());
        run.Hold(ModItems.block_area_protection.get());
        run.Player().useItemOn(new BlockPos(251, 63, 0), Direction.UP);
        BlockPos powered = new BlockPos(251, 64, 0);
        // Placed while already powered, the block and its saved area both start inactive.
        assertFalse(run.Level().getBlockState(powered).getValue(BlockAreaProtection.ACTIVE));
        assertFalse(Area(powered).active);
    }

    @Test
    void FillerThrownIntoProtectedAreaFillsNothing()
    {
        BlockPos pos = Place(300);
        // Digs a 2×2×2 hole at x 304..305, y 62..63, z 3..4, eight air blocks inside the area
        // around (308, 64, 0).
        run.Dig(new BlockPos(304, 62, 3), new BlockPos(305, 63, 4));
        run.Hold(ModItems.filler.get());
        run.Throw(new BlockPos(304, 61, 3));
        // Waits up to 100 ticks for the refusal message, then 20 more so that any filling would
        // have time to show.
        run.TickUntil(() -> "Protected Area".equals(run.LastMessage()), 100);
        run.Tick(20);
        // All eight dug blocks are still air, and the protection block was not replaced.
        assertEquals(8, run.Count(new BlockPos(304, 62, 3), new BlockPos(305, 63, 4), Blocks.AIR));
        assertSame(ModBlocks.block_area_protection.get(), run.Level().getBlockState(pos).getBlock());
    }

    @Test
    void ProtectedAreaSurvivesRestart()
    {
        BlockPos pos = Place(400);
        HoldDiamonds(1);
        // One diamond raises the range to 16 before the restart, so the check after it shows the
        // raised value was saved rather than reset to the default 8.
        run.Player().useItemOn(pos, Direction.UP);
        run.launcher.restart();
        assertEquals(16, Area(pos).halfExtents);
        assertTrue(Area(pos).active);
        assertTrue(ProtectionData.IsBlockProtected(run.Level(), pos.offset(16, 0, 0)));
        assertSame(ModBlocks.block_area_protection.get(), run.Level().getBlockState(pos).getBlock());
    }
}
