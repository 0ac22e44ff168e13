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

/** J18 Hole Maker and J19 Catalysts, each test on its own ground (x = cx - 8 .. cx + 8). */
public class HoleMakerTest
{
    static ModRun run;

    @BeforeAll
    static void start() { run = ModRun.Start(); }

    @BeforeEach
    void reset()
    {
        run.Player().getInventory().clearContent();
        run.Player().getAbilities().instabuild = false;
        run.Player().setShiftKeyDown(false);
        run.Release(ModRun.CTRL);
        PlayerOptionsData.SetCharge(run.Player(), 0);
        run.Player().overlayMessages.clear();
    }

    /** Stone y 54..63 around (cx, 0) with the player standing at its centre, holding the maker. */
    void ground(int cx)
    {
        run.Fill(new BlockPos(cx - 8, 54, -8), new BlockPos(cx + 8, 63, 8), Blocks.STONE);
        run.Player().setPos(cx + 0.5, 64, 0.5);
        run.Hold(ModItems.maker.get());
    }

    int stone(int cx) { return run.Count(new BlockPos(cx - 8, 54, -8), new BlockPos(cx + 8, 63, 8), Blocks.STONE); }

    /** Cells of the ground within radius r of the impact cell (cx, 64, 0) whose x offset is at least minI. */
    static int sphere(int r, int minI, int skipJ)
    {
        int n = 0;
        for (int i = minI; i <= r; i++) for (int j = -r; j <= -1; j++) for (int k = -r; k <= r; k++)
            if (j != skipJ && i * i + j * j + k * k <= r * r) n++;
        return n;
    }

    /** Throws at the player's feet (so the impact cell is (cx, 64, 0)) and waits for the blast. */
    void throwAtFeet(int cx)
    {
        run.Throw(new BlockPos(cx, 63, 0));
        land();
    }

    void land()
    {
        assertFalse(makers().isEmpty(), "no maker in flight");
        run.TickUntil(() -> makers().isEmpty(), 40);
    }

    List<EntityThrowableHoleMaker> makers() { return run.Level().getEntities(EntityThrowableHoleMaker.class); }

    int dropped(Item item)
    {
        return run.Level().getEntities(ItemEntity.class).stream()
            .filter(e -> e.getItem().is(item) && e.position().distanceTo(run.Player().position()) < 1).mapToInt(e -> e.getItem().getCount()).sum();
    }

    void charge(int energy)
    {
        assertEquals(energy, PlayerOptionsData.GetCharge(run.Player()));
        assertEquals(energy, LocalPlayerOptions.Data.makerCharge, "client copy of the energy");
    }

    @Test
    void useFiresChargeOnePaidWithCatalystSparingBedrockAndDropsAtFeet()
    {
        int cx = 0;
        ground(cx);
        run.Fill(new BlockPos(cx - 8, 61, -8), new BlockPos(cx + 8, 61, 8), Blocks.BEDROCK);
        int before = stone(cx);
        run.Give(ModItems.catalyst_1.get(), 1);

        throwAtFeet(cx);

        int broken = sphere(4, -4, -3);
        assertEquals(before - broken, stone(cx), "radius (1 + 1) * 2 = 4");
        assertEquals(289, run.Count(new BlockPos(cx - 8, 61, -8), new BlockPos(cx + 8, 61, 8), Blocks.BEDROCK));
        assertEquals(broken, dropped(Items.STONE));
        assertEquals(0, run.Player().getInventory().countItem(ModItems.catalyst_1.get()));
        charge(2); // catalyst_1 is worth 3, charge 1 costs 1
    }

    @Test
    void useWithoutCatalystSaysSoAndShortCatalystLowersTheCharge()
    {
        int cx = 40;
        ground(cx);
        run.Player().useItem(InteractionHand.MAIN_HAND);
        assertEquals("Not enough Catalyst", run.LastMessage());
        assertTrue(makers().isEmpty());

        // Held to charge 3 (cost 8) with only 6 energy: it fires charge 2 and spends everything.
        run.Give(ModItems.catalyst_1.get(), 2);
        run.Press(ModRun.CTRL);
        run.Throw(new BlockPos(cx, 63, 0));
        run.Tick(11);
        assertEquals("Charge: 3 / 8", run.LastMessage());
        run.Player().releaseUsingItem();
        assertEquals("Charge: 2 / 8", run.LastMessage());
        int before = stone(cx);
        land();
        assertEquals(before - sphere(6, -6, 0), stone(cx));
        charge(0);
    }

    @Test
    void shiftHoldStoresCatalystUpToTheMaximum()
    {
        int cx = 80;
        ground(cx);
        run.Give(ModItems.catalyst_3.get(), 56);
        run.Give(ModItems.catalyst_3.get(), 56);
        run.Give(ModItems.catalyst_1.get(), 4);
        run.Player().setShiftKeyDown(true); // sneaking, as holding Shift does
        run.Player().useItem(InteractionHand.MAIN_HAND);
        assertEquals("Storing Catalyst", run.LastMessage());
        run.Tick(120);
        run.Player().releaseUsingItem();
        run.Tick(2);

        assertTrue(makers().isEmpty(), "releasing a Shift hold fires nothing");
        charge(9000); // 111 * 81 + 3 * 3; the 112th catalyst_3 and the 4th catalyst_1 no longer fit
        assertEquals(1, run.Player().getInventory().countItem(ModItems.catalyst_3.get()));
        assertEquals(1, run.Player().getInventory().countItem(ModItems.catalyst_1.get()));
    }

    @Test
    void ctrlHoldChargesAndFiresOnRelease()
    {
        int cx = 120;
        ground(cx);
        run.Give(ModItems.catalyst_1.get(), 1);
        int before = stone(cx);
        run.Press(ModRun.CTRL);
        run.Throw(new BlockPos(cx, 63, 0));
        assertEquals("Charging", run.LastMessage());
        run.Tick(6);
        assertTrue(makers().isEmpty(), "nothing flies while charging");
        assertEquals("Charge: 2 / 8", run.LastMessage());
        run.Player().releaseUsingItem();
        land();

        assertEquals(before - sphere(6, -6, 0), stone(cx), "radius (2 + 1) * 2 = 6");
        assertEquals(sphere(6, -6, 0), dropped(Items.STONE));
        charge(0);
    }

    @Test
    void nukeChargesAfterTenSecondsAndDropsNothing()
    {
        int cx = 300;
        ground(cx);
        run.Fill(new BlockPos(cx + 42, 64, 0), new BlockPos(cx + 43, 64, 0), Blocks.STONE);
        run.Give(ModItems.catalyst_3.get(), 15);
        run.Press(ModRun.CTRL);
        run.Throw(new BlockPos(cx, 63, 0));
        run.Tick(202);
        assertEquals("Nuke Charged", run.LastMessage());
        run.Player().releaseUsingItem();
        assertEquals("Nuke Launched", run.LastMessage());
        land();

        assertEquals(0, stone(cx), "radius (20 + 1) * 2 = 42");
        assertEquals(Blocks.AIR, run.Level().getBlockState(new BlockPos(cx + 42, 64, 0)).getBlock());
        assertEquals(Blocks.STONE, run.Level().getBlockState(new BlockPos(cx + 43, 64, 0)).getBlock());
        assertEquals(0, dropped(Items.STONE));
        charge(15 * 81 - 1161);
    }

    @Test
    void blastSparesAProtectedAreaAndCreativeGetsNoDrops()
    {
        int cx = 500;
        ground(cx);
        run.Player().getAbilities().instabuild = true;
        run.Hold(ModItems.block_area_protection.get());
        run.Player().useItemOn(new BlockPos(cx - 8, 63, 0), Direction.UP); // protects x up to cx
        run.Hold(ModItems.maker.get());
        int before = stone(cx);

        throwAtFeet(cx);

        assertEquals(before - sphere(4, 1, 0), stone(cx));
        assertEquals(0, dropped(Items.STONE));
    }

    @Test
    void catalystTooltipsShowTheirValue()
    {
        int[] values = {3, 27, 81};
        Item[] items = {ModItems.catalyst_1.get(), ModItems.catalyst_2.get(), ModItems.catalyst_3.get()};
        for (int i = 0; i < 3; i++)
        {
            List<String> lines = run.Client().getTooltipLines(new ItemStack(items[i]), TooltipFlag.NORMAL).stream()
                .map(c -> c.getString().replaceAll("\u00a7.", "")).toList();
            assertTrue(lines.contains("Value: " + values[i]), lines.toString());
        }
    }
}
