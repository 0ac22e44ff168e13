/*
 * Tests the hole-maker item and its catalysts by playing them through one shared ModRun that is
 * started once for the whole class. Each test builds its own stone slab at a distinct x, so one
 * test's blast cannot reach another test's ground. Reset clears the state that carries over
 * between tests before each one runs. A test throws the maker, ticks until no maker entity is
 * left, then checks the result. It compares the stone left against the count from Sphere, the
 * items dropped at the player's feet, and the stored energy on both the server and the client.
 */
package com.privatra.hole_filler_mod;

import static org.junit.jupiter.api.Assertions.*;

import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.core.ModItems;
import com.privatra.hole_filler_mod.data.PlayerOptionsData;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleMaker;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.*;

/** The Hole Maker and the catalysts, each test on its own Ground (x = cx - 8 .. cx + 8). */
public class HoleMakerTest
{
    /**
     * Shared by every test, so inventory, keys, charge and messages would leak between tests
     * unless Reset clears them.
     */
    static ModRun run;

    @BeforeAll
    static void Start() { run = ModRun.Start(); }

    @BeforeEach
    void Reset()
    {
        run.Player().getInventory().clearContent();
        run.Player().getAbilities().instabuild = false;
        run.Player().setShiftKeyDown(false);
        // Release ticks once, so a Ctrl left held by an earlier test is also cleared in the
        // modifier mask on the server.
        run.Release(ModRun.CTRL);
        // Stored energy belongs to the player and survives between tests; zeroing it lets Charge
        // assert exact totals.
        PlayerOptionsData.SetCharge(run.Player(), 0);
        run.Player().overlayMessages.clear();
    }

    /** Stone y 54..63 around (cx, 0) with the player standing at its centre, holding the maker. */
    void Ground(int cx)
    {
        // A 17 x 10 x 17 box, 2890 cells, whose top layer is y 63, so the player stands on it at y
        // 64.
        run.Fill(new BlockPos(cx - 8, 54, -8), new BlockPos(cx + 8, 63, 8), Blocks.STONE);
        run.Player().setPos(cx + 0.5, 64, 0.5);
        run.Hold(ModItems.maker.get());
    }

    int Stone(int cx) { return run.Count(new BlockPos(cx - 8, 54, -8), new BlockPos(cx + 8, 63, 8), Blocks.STONE); }

    /** Cells of the ground within radius r of the impact cell (cx, 64, 0) whose x offset is at least minI. */
    static int Sphere(int r, int minI, int skipJ)
    {
        int n = 0;
        for (int i = minI; i <= r; i++) for (int j = -r; j <= -1; j++) for (int k = -r; k <= r; k++)
            if (j != skipJ && i * i + j * j + k * k <= r * r) n++;
        return n;
    }

    /** Throws at the player's feet (so the impact cell is (cx, 64, 0)) and waits for the blast. */
    void ThrowAtFeet(int cx)
    {
        // Aims at the top face of (cx, 63, 0), which is the point (cx + 0.5, 64, 0.5) under the
        // player.
        run.Throw(new BlockPos(cx, 63, 0));
        Land();
    }

    void Land()
    {
        // Checked before waiting, because with no maker in flight TickUntil would succeed at once
        // and hide a throw that spawned nothing.
        assertFalse(Makers().isEmpty(), "no maker in flight");
        run.TickUntil(() -> Makers().isEmpty(), 40);
    }

    List<EntityThrowableHoleMaker> Makers() { return run.Level().getEntities(EntityThrowableHoleMaker.class); }

    int Dropped(Item item)
    {
        // Only item entities within 1 block of the player are summed, since the blast's drops land
        // at the player's feet.
        return run.Level().getEntities(ItemEntity.class).stream()
            .filter(e -> e.getItem().is(item) && e.position().distanceTo(run.Player().position()) < 1).mapToInt(e -> e.getItem().getCount()).sum();
    }

    void Charge(int energy)
    {
        assertEquals(energy, PlayerOptionsData.GetCharge(run.Player()));
        assertEquals(energy, LocalPlayerOptions.Data.makerCharge, "client copy of the energy");
    }

    @Test
    void UseFiresChargeOnePaidWithCatalystSparingBedrockAndDropsAtFeet()
    {
        int cx = 0;
        Ground(cx);
        // Turns layer y 61 into bedrock, 17 * 17 = 289 cells, so Sphere's skipJ of -3 (64 - 3 =
        // 61) leaves that layer out of the cells broken.
        run.Fill(new BlockPos(cx - 8, 61, -8), new BlockPos(cx + 8, 61, 8), Blocks.BEDROCK);
        int before = Stone(cx);
        run.Give(ModItems.catalyst_1.get(), 1);

        ThrowAtFeet(cx);

        int broken = Sphere(4, -4, -3);
        assertEquals(before - broken, Stone(cx), "radius (1 + 1) * 2 = 4");
        assertEquals(289, run.Count(new BlockPos(cx - 8, 61, -8), new BlockPos(cx + 8, 61, 8), Blocks.BEDROCK));
        assertEquals(broken, Dropped(Items.STONE));
        assertEquals(0, run.Player().getInventory().countItem(ModItems.catalyst_1.get()));
        Charge(2); // catalyst_1 is worth 3, charge 1 costs 1
    }

    @Test
    void UseWithoutCatalystSaysSoAndShortCatalystLowersTheCharge()
    {
        int cx = 40;
        Ground(cx);
        // With no catalyst and zero stored energy, a plain Use fires nothing and only shows the
        // message.
        run.Player().useItem(InteractionHand.MAIN_HAND);
        assertEquals("Not enough Catalyst", run.LastMessage());
        assertTrue(Makers().isEmpty());

        // Held to charge 3 (cost 8) with only 6 energy: it fires charge 2 and spends everything.
        run.Give(ModItems.catalyst_1.get(), 2);
        // Holding Ctrl makes the next Use start a charge instead of throwing.
        run.Press(ModRun.CTRL);
        run.Throw(new BlockPos(cx, 63, 0));
        run.Tick(11);
        assertEquals("Charge: 3 / 8", run.LastMessage());
        run.Player().releaseUsingItem();
        assertEquals("Charge: 2 / 8", run.LastMessage());
        int before = Stone(cx);
        Land();
        assertEquals(before - Sphere(6, -6, 0), Stone(cx));
        Charge(0);
    }

    @Test
    void ShiftHoldStoresCatalystUpToTheMaximum()
    {
        int cx = 80;
        Ground(cx);
        // Two stacks of 56 give 112 catalyst_3 in all.
        run.Give(ModItems.catalyst_3.get(), 56);
        run.Give(ModItems.catalyst_3.get(), 56);
        run.Give(ModItems.catalyst_1.get(), 4);
        run.Player().setShiftKeyDown(true); // sneaking, as holding Shift does
        run.Player().useItem(InteractionHand.MAIN_HAND);
        assertEquals("Storing Catalyst", run.LastMessage());
        run.Tick(120);
        run.Player().releaseUsingItem();
        // Two ticks after release give any projectile time to appear before the check that none
        // did.
        run.Tick(2);

        assertTrue(Makers().isEmpty(), "releasing a Shift hold fires nothing");
        Charge(9000); // 111 * 81 + 3 * 3; the 112th catalyst_3 and the 4th catalyst_1 no longer fit
        assertEquals(1, run.Player().getInventory().countItem(ModItems.catalyst_3.get()));
        assertEquals(1, run.Player().getInventory().countItem(ModItems.catalyst_1.get()));
    }

    @Test
    void CtrlHoldChargesAndFiresOnRelease()
    {
        int cx = 120;
        Ground(cx);
        run.Give(ModItems.catalyst_1.get(), 1);
        int before = Stone(cx);
        run.Press(ModRun.CTRL);
        run.Throw(new BlockPos(cx, 63, 0));
        assertEquals("Charging", run.LastMessage());
        // Six ticks reach charge 2, while the earlier test needed 11 ticks to reach charge 3.
        run.Tick(6);
        assertTrue(Makers().isEmpty(), "nothing flies while charging");
        assertEquals("Charge: 2 / 8", run.LastMessage());
        run.Player().releaseUsingItem();
        Land();

        assertEquals(before - Sphere(6, -6, 0), Stone(cx), "radius (2 + 1) * 2 = 6");
        assertEquals(Sphere(6, -6, 0), Dropped(Items.STONE));
        Charge(0);
    }

    @Test
    void NukeChargesAfterTenSecondsAndDropsNothing()
    {
        int cx = 300;
        Ground(cx);
        // Two stone blocks on the surface, outside the ground, mark the edge of radius 42: the one
        // at +42 must go and the one at +43 must stay.
        run.Fill(new BlockPos(cx + 42, 64, 0), new BlockPos(cx + 43, 64, 0), Blocks.STONE);
        run.Give(ModItems.catalyst_3.get(), 15);
        run.Press(ModRun.CTRL);
        run.Throw(new BlockPos(cx, 63, 0));
        // 202 ticks is just over ten seconds at 20 ticks a second.
        run.Tick(202);
        assertEquals("Nuke Charged", run.LastMessage());
        run.Player().releaseUsingItem();
        assertEquals("Nuke Launched", run.LastMessage());
        Land();

        assertEquals(0, Stone(cx), "radius (20 + 1) * 2 = 42");
        assertEquals(Blocks.AIR, run.Level().getBlockState(new BlockPos(cx + 42, 64, 0)).getBlock());
        assertEquals(Blocks.STONE, run.Level().getBlockState(new BlockPos(cx + 43, 64, 0)).getBlock());
        assertEquals(0, Dropped(Items.STONE));
        // 15 * 81 = 1215 energy from the catalysts, minus 1161, leaves 54.
        Charge(15 * 81 - 1161);
    }

    @Test
    void BlastSparesAProtectedAreaAndCreativeGetsNoDrops()
    {
        int cx = 500;
        Ground(cx);
        // In creative mode a blast still breaks blocks but the test expects no drops.
        run.Player().getAbilities().instabuild = true;
        run.Hold(ModItems.block_area_protection.get());
        run.Player().useItemOn(new BlockPos(cx - 8, 63, 0), Direction.UP); // protects x up to cx
        run.Hold(ModItems.maker.get());
        int before = Stone(cx);

        ThrowAtFeet(cx);

        // minI of 1 counts only offsets with x > cx, the half the protection does not cover.
        assertEquals(before - Sphere(4, 1, 0), Stone(cx));
        assertEquals(0, Dropped(Items.STONE));
    }

    @Test
    void CatalystTooltipsShowTheirValue()
    {
        int[] values = {3, 27, 81};
        Item[] items = {ModItems.catalyst_1.get(), ModItems.catalyst_2.get(), ModItems.catalyst_3.get()};
        for (int i = 0; i < 3; i++)
        {
            // The regular expression removes each § formatting code and the character after it, so
            // colour codes cannot break the text match.
            List<String> lines = run.Client().getTooltipLines(new ItemStack(items[i]), TooltipFlag.NORMAL).stream()
                .map(c -> c.getString().replaceAll("\u00a7.", "")).toList();
            assertTrue(lines.contains("Value: " + values[i]), lines.toString());
        }
    }
}
