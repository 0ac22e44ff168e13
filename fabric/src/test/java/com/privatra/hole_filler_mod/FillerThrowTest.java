package com.privatra.hole_filler_mod;

import static org.junit.jupiter.api.Assertions.*;

import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.core.ModItems;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Throwing the Basic, Choice, Slice and Smart fillers into holes dug in their own strips of ground. */
class FillerThrowTest
{
    static ModRun run;

    @BeforeAll
    static void Start()
    {
        run = ModRun.Start();
        // Dirt is paid for, so the fillers take it from the inventory.
        HfmConfig.GetServerData().server_enforced.allow_free_dirt.value = false;
    }

    @AfterAll
    static void Stop()
    {
        // This class stops the launcher after its tests.
        run.launcher.stop();
    }

    @BeforeEach
    void Reset()
    {
        // Each test starts empty-handed and with no messages, since some assert the whole message
        // list.
        run.Player().getInventory().clearContent();
        run.Player().overlayMessages.clear();
        run.Player().setShiftKeyDown(false);
    }

    /** Ground of the given block at x0-4..x0+4 (y 56..63, z -4..4) with a 3x3x3 hole dug from y 61 to 63 around (x0, 0). */
    static void Pit(int x0, Block ground)
    {
        run.Fill(new BlockPos(x0 - 4, 56, -4), new BlockPos(x0 + 4, 63, 4), ground);
        run.Dig(new BlockPos(x0 - 1, 61, -1), new BlockPos(x0 + 1, 63, 1));
    }

    /** Hovers above the pit and throws the held filler straight down onto the top face of its floor. */
    static void ThrowDown(int x0)
    {
        // Two blocks above the pit's rim at y 64.
        run.Player().setPos(x0 + 0.5, 66, 0.5);
        run.Throw(new BlockPos(x0, 60, 0));
    }

    static int Held(Item item)
    {
        return run.Player().getInventory().countItem(item);
    }

    static int Curing(int x0)
    {
        // The filler block's own cell is not a curing block, so a full pit counts 26.
        return run.Count(new BlockPos(x0 - 1, 61, -1), new BlockPos(x0 + 1, 63, 1), ModBlocks.curing_block.get());
    }

    static List<String> Plain()
    {
        return run.Messages().stream().map(m -> m.replaceAll("\u00a7.", "")).toList();
    }

    @Test
    void BasicFillerFillsHoleWithDirtFromInventory()
    {
        int x0 = 0;
        Pit(x0, Blocks.STONE);
        run.Hold(ModItems.filler.get());
        run.Give(Items.DIRT, 64);

        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Every write through this overload goes both to the buffer and to the real stderr, so the
        // log can be checked without hiding it.
        System.setErr(new PrintStream(OutputStream.nullOutputStream()) {
            @Override public void write(byte[] b, int off, int len) { log.write(b, off, len); err.write(b, off, len); }
        });
        try
        {
            ThrowDown(x0);
            run.TickUntil(() -> run.Level().getBlockState(new BlockPos(x0, 61, 0)).getBlock() == ModBlocks.hole_filler_block.get(), 20);
        }
        finally
        {
            // Restored even when ticking fails, so later output is not captured.
            System.setErr(err);
        }
        assertEquals(List.of("Calculating hole...", "Filling hole..."), run.Messages());
        assertTrue(log.toString().contains("Player threw a [Throwable Hole Filler] from (0.50, 66.00, 0.50)"), log.toString());
        assertTrue(log.toString().contains("Hole Size: 27"), log.toString());

        // fillSpeed (5 by default) cells a tick, the first tick's step at the filler block itself placing none.
        run.Tick(1);
        int curing = Curing(x0);
        // The first tick takes 5 steps, one of them on the filler block itself, leaving 4.
        assertEquals(4, curing);
        run.Tick(1);
        assertEquals(curing + 5, Curing(x0));
        run.TickUntil(() -> "Hole filled.".equals(run.LastMessage()), 20);
        assertEquals(64 - 27, Held(Items.DIRT));
        // 27 cells less the filler block leave 26.
        assertEquals(26, Curing(x0));

        // The undo timer (15 s by default): still curing shortly before it, all dirt soon after.
        run.Tick(14 * 20);
        assertEquals(26, Curing(x0));
        run.TickUntil(() -> run.Count(new BlockPos(x0 - 1, 61, -1), new BlockPos(x0 + 1, 63, 1), Blocks.DIRT) == 27, 2 * 20);
    }

    @Test
    void BasicFillerErrorPaths()
    {
        int x0 = 12;
        Pit(x0, Blocks.STONE);
        run.Hold(ModItems.filler.get());

        // No dirt at all: nothing is thrown.
        ThrowDown(x0);
        run.Tick(10);
        assertEquals("You do not have the required block to place this item. (Dirt)", Plain().getLast());
        // The cell above the floor stays air, so no filler block was placed.
        assertEquals(Blocks.AIR, run.Level().getBlockState(new BlockPos(x0, 61, 0)).getBlock());

        // Blacklisted in the server config: refused before the dirt is looked for.
        run.Give(Items.DIRT, 10);
        HfmConfig.GetServerData().server_enforced.blacklist.hf.value = -1;
        try
        {
            // The refusal happens during the throw, so the blacklist can be reset before the
            // ticks.
            ThrowDown(x0);
        }
        finally
        {
            HfmConfig.GetServerData().server_enforced.blacklist.hf.value = 0;
        }
        run.Tick(10);
        assertEquals("You do not have permission to use this item.", Plain().getLast());
        assertEquals(Blocks.AIR, run.Level().getBlockState(new BlockPos(x0, 61, 0)).getBlock());

        // Not enough dirt: ten of the 27 cells are paid for, then the fill stops.
        ThrowDown(x0);
        run.TickUntil(() -> Plain().getLast().startsWith("Missing"), 30);
        assertEquals("Missing Resources (Dirt)", Plain().getLast());
        assertEquals(0, Held(Items.DIRT));
        // Of the 10 dirt paid, one went to the filler block and 9 to curing cells.
        assertEquals(9, Curing(x0));

        // No hole: thrown onto flat ground, the filler block goes again.
        run.Give(Items.DIRT, 10);
        // (x0+3, 63, 3) is solid ground outside the pit, which spans x0-1..x0+1.
        run.Player().setPos(x0 + 3.5, 66, 3.5);
        run.Throw(new BlockPos(x0 + 3, 63, 3));
        run.Tick(10);
        assertEquals(List.of("Calculating hole...", "No hole detected."), Plain().subList(Plain().size() - 2, Plain().size()));
        assertEquals(Blocks.AIR, run.Level().getBlockState(new BlockPos(x0 + 3, 64, 3)).getBlock());
        // No dirt is spent when there is no hole.
        assertEquals(10, Held(Items.DIRT));
    }

    /** Shift+Use on a block with the filler picks it; an unbreakable one is refused. */
    static void Pick(Item filler, BlockPos at, String message)
    {
        run.Hold(filler);
        run.Player().setShiftKeyDown(true);
        run.Player().useItemOn(at, Direction.UP);
        // Shift is let go at once, so later uses are not shift-uses.
        run.Player().setShiftKeyDown(false);
        assertEquals(message, Plain().getLast());
    }

    static void Cure(int x0, Block block, int count)
    {
        // Waits up to the 15 s undo timer plus 60 ticks.
        run.TickUntil(() -> run.Count(new BlockPos(x0 - 1, 61, -1), new BlockPos(x0 + 1, 63, 1), block) == count, 15 * 20 + 60);
    }

    @Test
    void ChoiceFillsWithPickedBlockThenSimilarOnes()
    {
        int x0 = 24;
        // Dirt ground keeps the stone and cobblestone counts apart from the walls.
        Pit(x0, Blocks.DIRT);
        // Bedrock in one top corner and stone in another serve as blocks to pick.
        run.Fill(new BlockPos(x0 + 4, 63, 4), new BlockPos(x0 + 4, 63, 4), Blocks.BEDROCK);
        run.Fill(new BlockPos(x0 + 4, 63, -4), new BlockPos(x0 + 4, 63, -4), Blocks.STONE);
        Pick(ModItems.filler_choice.get(), new BlockPos(x0 + 4, 63, 4), "Invalid Block (Bedrock)");
        Pick(ModItems.filler_choice.get(), new BlockPos(x0 + 4, 63, -4), "Fill with: Stone");

        run.Give(Items.STONE, 10);
        run.Give(Items.COBBLESTONE, 40);
        ThrowDown(x0);
        // The picked stone first (the filler block ends as stone too), then cobblestone from the same group.
        Cure(x0, Blocks.STONE, 10);
        // 27 cells less 10 stone leave 17 cobblestone, and 40 - 17 = 23 stay held.
        assertEquals(17, run.Count(new BlockPos(x0 - 1, 61, -1), new BlockPos(x0 + 1, 63, 1), Blocks.COBBLESTONE));
        assertEquals(0, Held(Items.STONE));
        assertEquals(23, Held(Items.COBBLESTONE));
    }

    @Test
    void SliceFillsOnlyThePlaneOfTheHitFace()
    {
        int x0 = 36;
        Pit(x0, Blocks.DIRT);
        run.Fill(new BlockPos(x0 + 4, 63, -4), new BlockPos(x0 + 4, 63, -4), Blocks.STONE);
        Pick(ModItems.filler_slice.get(), new BlockPos(x0 + 4, 63, -4), "Fill with: Stone");
        run.Give(Items.STONE, 27);

        // From the pit's floor, thrown at the west face of its east wall: the plane x = x0 + 1.
        run.Player().setPos(x0 + 0.5, 61, 0.5);
        run.LookAt(new Vec3(x0 + 2, 62.5, 0.5));
        // Thrown along the look direction; the face hit decides the plane.
        run.Player().useItem(InteractionHand.MAIN_HAND);
        Cure(x0, Blocks.STONE, 9);
        assertEquals(9, run.Count(new BlockPos(x0 + 1, 61, -1), new BlockPos(x0 + 1, 63, 1), Blocks.STONE));
        // 27 - 9 = 18.
        assertEquals(18, Held(Items.STONE));
    }

    @Test
    void SmartFillsSurfaceWithTerrainAndInsideWithPreserveBlock()
    {
        int x0 = 48;
        Pit(x0, Blocks.DIRT);
        run.Fill(new BlockPos(x0 + 4, 63, -4), new BlockPos(x0 + 4, 63, -4), Blocks.STONE);
        Pick(ModItems.filler_smart.get(), new BlockPos(x0 + 4, 63, -4), "Preserve Block: Stone");
        run.Give(Items.DIRT, 64);
        run.Give(Items.STONE, 64);

        ThrowDown(x0);
        Cure(x0, Blocks.DIRT, 10);
        // The open top layer takes the dirt around it, the cells below the preserve block.
        assertEquals(9, run.Count(new BlockPos(x0 - 1, 63, -1), new BlockPos(x0 + 1, 63, 1), Blocks.DIRT));
        assertEquals(9, run.Count(new BlockPos(x0 - 1, 62, -1), new BlockPos(x0 + 1, 62, 1), Blocks.STONE));
        assertEquals(64 - 9, Held(Items.DIRT));
        assertEquals(64 - 18, Held(Items.STONE));
    }
}
