package com.privatra.hole_filler_mod;

import static org.junit.jupiter.api.Assertions.*;

import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.core.ModItems;
import com.privatra.hole_filler_mod.screen.PackScreen;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The pack and the Inventory Sync item, used as a player: keys, the pack's screen, Use, Shift+Use. */
public class PackTest
{
    /**
     * This is shared by the whole class with no per-test reset. Setup clears the inventory and
     * messages, and each test uses its own x0, 30 apart, so the 13-block-wide grounds never touch.
     */
    static ModRun run;

    @BeforeAll
    static void Start()
    {
        run = ModRun.Start();
        // Free dirt would take nothing from anyone; these tests count the dirt taken.
        HfmConfig.GetServerData().server_enforced.allow_free_dirt.value = false;
    }

    /** Stone ground around x0 with the player on it, a 2x2x2 pit at (x0+1..2, 62..63, 0..1) and a chest with dirt. */
    static BlockPos Setup(int x0, int chestDirt, int playerDirt)
    {
        run.Player().getInventory().clearContent();
        run.Player().overlayMessages.clear();
        run.Fill(new BlockPos(x0 - 6, 54, -6), new BlockPos(x0 + 6, 63, 6), Blocks.STONE);
        // The pit holds 2 x 2 x 2 = 8 cells, and the dirt counts in the tests rely on that number.
        run.Dig(new BlockPos(x0 + 1, 62, 0), new BlockPos(x0 + 2, 63, 1));
        run.Player().setPos(x0 + 0.5, 64, 0.5);
        BlockPos chest = new BlockPos(x0 - 3, 64, 3);
        run.Level().setBlock(chest, Blocks.CHEST.defaultBlockState(), 3);
        if (chestDirt > 0) Chest(chest).setItem(0, new ItemStack(Items.DIRT, chestDirt));
        // Slot 1 keeps the dirt clear of slot 0, where LinkSync puts the sync item, and of slot 8,
        // where OpenPack puts the pack.
        run.Player().getInventory().setItem(1, new ItemStack(Items.DIRT, playerDirt));
        return chest;
    }

    static Container Chest(BlockPos pos) { return (Container) run.Level().getBlockEntity(pos); }

    static int Dirt(Container inv)
    {
        int n = 0;
        for (int i = 0; i < inv.getContainerSize(); i++) if (inv.getItem(i).is(Items.DIRT)) n += inv.getItem(i).getCount();
        return n;
    }

    static int PitAir(int x0) { return run.Count(new BlockPos(x0 + 1, 62, 0), new BlockPos(x0 + 2, 63, 1), Blocks.AIR); }

    /** Holds an Inventory Sync item in hotbar slot 0 and links it to the block. */
    static void LinkSync(BlockPos pos)
    {
        run.Player().getInventory().setSelectedSlot(0);
        run.Hold(ModItems.inventory_sync.get());
        run.Player().useItemOn(pos, Direction.UP);
    }

    /** Holds a pack in hotbar slot 8 and opens its screen with Ctrl+Use. */
    static PackScreen OpenPack()
    {
        run.Player().getInventory().setSelectedSlot(8);
        run.Hold(ModItems.throwable_pack.get());
        // Ctrl+Use opens the screen. Ctrl is released afterwards so that a later Use throws
        // instead of opening it again.
        run.Press(ModRun.CTRL);
        run.Player().useItem(InteractionHand.MAIN_HAND);
        run.Release(ModRun.CTRL);
        return assertInstanceOf(PackScreen.class, run.Client().screen);
    }

    /** Clicks the first slot of the client's screen holding the item (or the menu slot index, when item is null). */
    static void Click(PackScreen screen, Item item, int index, boolean shift)
    {
        Slot slot = item == null ? screen.getMenu().getSlot(index)
                : screen.getMenu().slots.stream().filter(s -> s.getItem().is(item)).findFirst().orElseThrow();
        // Holding Shift makes the click a quick move.
        if (shift) run.Press(ModRun.SHIFT);
        // Slot x and y are the slot's top-left corner relative to the screen, so +8 hits the
        // middle of the 16-pixel slot.
        screen.mouseClicked(new MouseButtonEvent(screen.getLeftPos() + slot.x + 8, screen.getTopPos() + slot.y + 8), false);
        if (shift) run.Release(ModRun.SHIFT);
    }

    static void Close(PackScreen screen)
    {
        // 256 is the key code for Escape.
        screen.keyPressed(new KeyEvent(256));
        assertNull(run.Client().screen);
    }

    static void Throw(int x0)
    {
        // This aims at the top face of (x0 + 2, 61, 0), which is the pit floor at y 62.
        run.Throw(new BlockPos(x0 + 2, 61, 0));
    }

    // Fillers and a linked sync item go into the pack through its screen,
    // Shift+Use picks the next filler, Use throws it and the hole takes dirt from the chest and the player.
    @Test
    void PackFilledThroughScreenPicksAndThrowsWithLinkedChest()
    {
        int x0 = 0;
        BlockPos chest = Setup(x0, 3, 20);
        LinkSync(chest);
        // This strips the § formatting codes from the message.
        assertEquals("Synced: Chest", run.LastMessage().replaceAll("§.", ""));
        run.Give(ModItems.filler_water.get(), 1);
        run.Give(ModItems.filler.get(), 1);

        PackScreen screen = OpenPack();
        Click(screen, ModItems.filler_water.get(), 0, true);
        Click(screen, ModItems.filler.get(), 0, true);
        // The plain click picks the sync item up, and the click on menu slot 8 puts it down.
        Click(screen, ModItems.inventory_sync.get(), 0, false);
        Click(screen, null, 8, false);
        // The screen's pack row shows what the server's menu put into the pack.
        assertTrue(screen.getMenu().getSlot(0).getItem().is(ModItems.filler.get()));
        assertTrue(screen.getMenu().getSlot(3).getItem().is(ModItems.filler_water.get()));
        assertTrue(screen.getMenu().getSlot(8).getItem().is(ModItems.inventory_sync.get()));
        assertTrue(run.Player().getInventory().getItem(0).isEmpty());
        Close(screen);

        // The water filler (slot 3) was selected first; Shift+Use wraps past the sync slot to the Basic filler.
        run.Player().setShiftKeyDown(true);
        run.Player().useItem(InteractionHand.MAIN_HAND);
        run.Player().setShiftKeyDown(false);
        Throw(x0);
        // 400 ticks bounds both the filler's flight and the fill.
        run.TickUntil(() -> "Hole filled.".equals(run.LastMessage()), 400);

        assertEquals(0, PitAir(x0));
        assertEquals(0, Dirt(Chest(chest)));
        // 8 cells: 3 dirt from the chest (the second container comes first), 5 from the player.
        assertEquals(20 - 5, Dirt(run.Player().getInventory()));
    }

    /** Puts the items from the player's inventory into a new pack with Shift-clicks on its screen, then closes it. */
    static void PackWith(Item... items)
    {
        PackScreen screen = OpenPack();
        for (Item item : items) Click(screen, item, 0, true);
        Close(screen);
    }

    // Only a container links; with the link in the pack the player needs no dirt of his own,
    // until the linked block stops being a container.
    @Test
    void SyncedPackFillsFromChestAloneUntilTheChestGoes()
    {
        int x0 = 30;
        BlockPos chest = Setup(x0, 16, 0);
        LinkSync(chest.below());
        // The block under the chest is stone, not a container, so the link is refused.
        assertEquals("Invalid Inventory", run.LastMessage());
        LinkSync(chest);
        run.Give(ModItems.filler.get(), 1);
        PackWith(ModItems.filler.get(), ModItems.inventory_sync.get());

        Throw(x0);
        run.TickUntil(() -> "Hole filled.".equals(run.LastMessage()), 400);
        assertEquals(0, PitAir(x0));
        // The 8 pit cells take 8 of the chest's 16 dirt.
        assertEquals(16 - 8, Dirt(Chest(chest)));

        run.Level().setBlock(chest, Blocks.STONE.defaultBlockState(), 3);
        Throw(x0);
        // With the chest gone and no dirt on the player, Use is refused at once.
        assertEquals("You do not have the required block to place this item. (Dirt)", run.LastMessage().replaceAll("§.", ""));
    }

    // inventory_sync = -1: the pack's link is neither a source for the check nor handed to the thrown filler.
    @Test
    void SyncBlacklistedLeavesTheChestOut()
    {
        int x0 = 60;
        BlockPos chest = Setup(x0, 10, 0);
        LinkSync(chest);
        run.Give(ModItems.filler.get(), 1);
        PackWith(ModItems.filler.get(), ModItems.inventory_sync.get());
        var sync = HfmConfig.GetServerData().server_enforced.blacklist.inventory_sync;
        // The config is static and shared by every test, so the finally block restores 0 to let
        // later tests keep the link.
        sync.value = -1;
        try
        {
            Throw(x0);
            assertEquals("You do not have the required block to place this item. (Dirt)", run.LastMessage().replaceAll("§.", ""));

            // 8 dirt exactly fills the 8 cells, so the player ends with none and the chest keeps
            // all 10.
            run.Player().getInventory().setItem(1, new ItemStack(Items.DIRT, 8));
            Throw(x0);
            run.TickUntil(() -> "Hole filled.".equals(run.LastMessage()), 400);
            assertEquals(10, Dirt(Chest(chest)));
            assertEquals(0, Dirt(run.Player().getInventory()));
        }
        finally
        {
            sync.value = 0;
        }
    }

    // PackSlot through the screen: a slot takes only its own filler (slot 8 only the sync item), other
    // items stay out; a pack emptied through the screen throws nothing.
    @Test
    void PackSlotsTakeOnlyTheirOwnItem()
    {
        int x0 = 90;
        Setup(x0, 0, 8);
        run.Give(ModItems.filler_smart.get(), 1);
        PackScreen screen = OpenPack();
        Click(screen, Items.DIRT, 0, true);
        // This picks up the smart filler. The clicks on slots 0 and 8 below try to place it and
        // are refused.
        Click(screen, ModItems.filler_smart.get(), 0, false);
        Click(screen, null, 0, false);
        Click(screen, null, 8, false);
        // The first nine menu slots are the pack's row.
        assertTrue(screen.getMenu().slots.subList(0, 9).stream().noneMatch(Slot::hasItem));
        Click(screen, null, 2, false);
        assertTrue(screen.getMenu().getSlot(2).getItem().is(ModItems.filler_smart.get()));
        // The Shift-click moves the filler back out, leaving the pack empty for the Use below.
        Click(screen, null, 2, true);
        assertTrue(screen.getMenu().slots.subList(0, 9).stream().noneMatch(Slot::hasItem));
        Close(screen);

        // Custom data without the selected slot, as a command may set, reads as the first slot.
        CompoundTag other = new CompoundTag();
        other.putString("note", "set by a command");
        run.Player().getMainHandItem().set(DataComponents.CUSTOM_DATA, CustomData.of(other));
        // Slot 0 is empty, so Use passes and nothing is thrown: the pit keeps its 8 air cells and
        // the player keeps his 8 dirt.
        assertEquals(InteractionResult.PASS, run.Player().useItem(InteractionHand.MAIN_HAND));
        run.Tick(20);
        assertEquals(8, PitAir(x0));
        assertEquals(8, Dirt(run.Player().getInventory()));
    }
}
