/*
 * Tests what the client shows for the mod's items and blocks: tooltip text under held modifier
 * keys, the filler's hole preview, block entities drawn for running fills, protection areas and
 * linked containers, and particles from cured fills. All tests share one started run, so each
 * builds its terrain in its own x strip. Hole and ThrowFiller set up a 3x2x3 hole, and Drawn reads
 * back where a rendered frame placed blocks of one kind. After every test all keys are released
 * and one tick runs, so a held modifier cannot leak into the next test.
 */
package com.privatra.hole_filler_mod;

import static com.privatra.hole_filler_mod.ModRun.*;
import static org.junit.jupiter.api.Assertions.*;

import com.privatra.hole_filler_mod.block.BlockProgress;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.core.ModItems;
import com.privatra.hole_filler_mod.data.PackInventory;

import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What the client shows: tooltips, the filler preview, drawn block entities and particles. */
public class ClientSideTest
{
    /**
     * Started once before any test; its level, player and config are shared by every test.
     */
    static ModRun run;

    @BeforeAll
    static void Start() { run = ModRun.Start(); }

    @AfterEach
    void LetGo()
    {
        run.Client().getWindow().releaseAll();
        run.Tick(1);
    }

    /** The tooltip lines below the name, without formatting codes, with the keys held on the client window. */
    static List<String> Tooltip(Item item, int... keys) { return Tooltip(new ItemStack(item), keys); }

    static List<String> Tooltip(ItemStack stack, int... keys)
    {
        // Keys go down before the lines are built, since the tooltip text depends on which
        // modifiers are held at that moment.
        for (int key : keys) run.Client().getWindow().press(key);
        List<Component> lines = run.Client().getTooltipLines(stack, TooltipFlag.NORMAL);
        run.Client().getWindow().releaseAll();
        // Index 0, the item name, is skipped; each section sign with the character after it is
        // stripped.
        return lines.subList(1, lines.size()).stream().map(c -> c.getString().replaceAll("\u00a7.", "")).toList();
    }

    /**
     * Splits a table row on bars and the spaces around them, e.g. "1 | 1 | 4 | 267" gives 1, 1, 4
     * and 267.
     */
    static List<String> Cells(String row) { return List.of(row.trim().split(" *\\| *")); }

    @Test
    void TooltipsFollowModifierKeys()
    {
        Item filler = ModItems.filler.get();
        assertEquals(List.of("Hold 'Shift' for stats.", "Hold 'Control' for info."), Tooltip(filler));
        // Only the first two stat lines are checked.
        assertEquals(List.of("Diameter: 12", "Max Volume: 500"), Tooltip(filler, SHIFT).subList(0, 2));
        assertEquals("- Control + Use: Open settings.", Tooltip(filler, CTRL).get(0));

        Item maker = ModItems.maker.get();
        assertEquals(3, Tooltip(maker).size());
        assertEquals(List.of("Catalyst: 0 (0%)", "Max. Charge Available: 0"), Tooltip(maker, SHIFT));
        assertEquals("- Normal: Use", Tooltip(maker, CTRL).get(0));
        List<String> table = Tooltip(maker, SHIFT, CTRL);
        // Eleven lines: the header and the line after it, then rows whose first cell is the
        // charge, from 1 at index 2 up to 20 at the last index, 10.
        assertEquals(2 + 8 + 1, table.size());
        assertEquals(List.of("Charge", "Energy", "Radius", "Destruction"), Cells(table.get(0)));
        assertEquals(List.of("1", "1", "4", "267"), Cells(table.get(2)));
        assertEquals(List.of("20", "1161", "42", "310181"), Cells(table.get(10)));

        Item sync = ModItems.inventory_sync.get();
        assertEquals(List.of("Not Linked"), Tooltip(sync, SHIFT));
        assertTrue(Tooltip(sync, CTRL).get(0).contains("create a link"));

        Item protection = ModItems.block_area_protection.get();
        assertEquals(List.of("Hold 'Control' for info."), Tooltip(protection));
        assertEquals("Range +8 - Right Click w/ Diamond.", Tooltip(protection, CTRL).get(0));
    }

    @Test
    void BlacklistedItemsSayDisabled()
    {
        // The config object is shared by the whole run, so the finally block puts each entry back
        // to 0.
        var blacklist = HfmConfig.GetServerData().server_enforced.blacklist;
        blacklist.hf.value = -1;
        blacklist.inventory_sync.value = -1;
        blacklist.hole_maker.value = -1;
        try
        {
            assertEquals("Disabled", Tooltip(ModItems.filler.get()).getLast());
            assertEquals("Disabled", Tooltip(ModItems.inventory_sync.get(), SHIFT).getLast());
            // The maker's notice differs from the others and is checked with Control held.
            assertEquals("Disabled by Server", Tooltip(ModItems.maker.get(), CTRL).getLast());
            // The Choice filler is not covered by the hf entry.
            assertNotEquals("Disabled", Tooltip(ModItems.filler_choice.get()).getLast());
        }
        finally
        {
            blacklist.hf.value = 0;
            blacklist.inventory_sync.value = 0;
            blacklist.hole_maker.value = 0;
        }
    }

    /** A stone slab over x x0..x0+10, y 58..63, z -5..5 with a 3x2x3 hole (x0+4..x0+6, y 62..63, z -1..1); the player floats above it. */
    static BlockPos Hole(int x0)
    {
        // The stone runs from y 58 to 63; digging y 62..63 leaves y 61 as the hole's floor, and
        // the returned cell is that floor under the hole's centre.
        run.Fill(new BlockPos(x0, 58, -5), new BlockPos(x0 + 10, 63, 5), Blocks.STONE);
        run.Dig(new BlockPos(x0 + 4, 62, -1), new BlockPos(x0 + 6, 63, 1));
        run.Player().setPos(x0 + 5.5, 64, 0.5);
        return new BlockPos(x0 + 5, 61, 0);
    }

    /** Where the frame drew each block of the given kind, in world cells. */
    static List<BlockPos> Drawn(SubmitNodeCollector frame, Block block)
    {
        return frame.movingBlocks().stream().filter(m -> m.state().blockState.getBlock() == block).map(m -> {
            // The translation is relative to the camera; adding the camera gives world
            // coordinates. The 0.1 nudge keeps a value a hair below an integer, such as 24.9999,
            // inside cell 25, and the assertion checks that the drawn place matches the block
            // entity's own position.
            Vec3 at = m.translation().add(frame.camera);
            assertEquals(m.state().blockPos, BlockPos.containing(at.x + 0.1, at.y + 0.1, at.z + 0.1));
            return m.state().blockPos;
        }).toList();
    }

    /** Renders frames until the client player is told the block count; returns that frame. */
    static SubmitNodeCollector PreviewFrame()
    {
        List<Component> told = run.Client().player.overlayMessages;
        // Cleared first so only messages from these frames count; at most 40 frames are rendered,
        // stopping at the first one after which a message has arrived. The 18 is the hole's 3x2x3
        // cells.
        told.clear();
        SubmitNodeCollector frame = null;
        for (int i = 0; i < 40 && told.isEmpty(); i++) frame = run.Client().renderFrame();
        assertEquals(List.of("18 blocks"), told.stream().map(Component::getString).toList());
        return frame;
    }

    @Test
    void PreviewShowsTheHoleSurfaceAndItsSize()
    {
        // With x0 = 20 the hole spans x 24..26, so its centre is x 25.
        BlockPos bottom = Hole(20);
        run.Hold(ModItems.filler.get());
        // Half a block above the floor cell's centre is its top face, y 62.0, inside the hole.
        run.LookAt(Vec3.atCenterOf(bottom).add(0, 0.5, 0));
        run.Press(CTRL);
        run.Press(ALT);
        List<BlockPos> overlay = Drawn(PreviewFrame(), ModBlocks.block_overlay.get());
        // Nine overlay blocks: the hole's 3x3 top layer at y 63.
        assertEquals(9, overlay.size());
        assertTrue(overlay.stream().allMatch(p -> p.getY() == 63 && Math.abs(p.getX() - 25) <= 1 && Math.abs(p.getZ()) <= 1), overlay.toString());

        // A pack previews its selected filler.
        ItemStack pack = run.Hold(ModItems.throwable_pack.get());
        PackInventory inventory = PackInventory.FromStack(pack);
        // Slot 2 is used as the pack's selected slot; the second PreviewFrame call asserts the
        // same 18-block message.
        inventory.setItem(2, new ItemStack(ModItems.filler_smart.get()));
        inventory.setChanged();
        assertEquals(overlay, Drawn(PreviewFrame(), ModBlocks.block_overlay.get()));

        // Without Alt there is none.
        run.Release(ALT);
        // A single frame is enough here because nothing is drawn at all.
        assertTrue(Drawn(run.Client().renderFrame(), ModBlocks.block_overlay.get()).isEmpty());
    }

    /** Throws a Hole Filler into the hole at x0 and ticks until every cell is filled. */
    static void ThrowFiller(int x0)
    {
        BlockPos bottom = Hole(x0);
        run.Hold(ModItems.filler.get());
        run.Give(Items.DIRT, 64);
        run.Throw(bottom);
        // Waits up to 100 ticks until none of the hole's 18 cells is air.
        run.TickUntil(() -> run.Count(new BlockPos(x0 + 4, 62, -1), new BlockPos(x0 + 6, 63, 1), Blocks.AIR) == 0, 100);
    }

    @Test
    void RunningFillerIsDrawnWithItsProgress()
    {
        ThrowFiller(40);
        // 100 ticks are 5 s of the undo timer.
        run.Tick(100);
        SubmitNodeCollector frame = run.Client().renderFrame();
        List<BlockPos> progress = Drawn(frame, ModBlocks.block_progress.get());
        // The filler block itself and the hole's nine surface cells, a third of the 15 s undo timer gone.
        assertEquals(10, progress.size());
        assertTrue(progress.contains(new BlockPos(45, 62, 0)));
        assertTrue(frame.movingBlocks().stream().filter(m -> m.state().blockState.getBlock() == ModBlocks.block_progress.get())
                .allMatch(m -> m.state().blockState.getValue(BlockProgress.Progress) == 8));
        // Ten dirt blocks drawn, the same count as the progress blocks.
        assertEquals(10, Drawn(frame, Blocks.DIRT).size());
    }

    @Test
    void ProtectionOutlineAndBarrierAreDrawn()
    {
        BlockPos centre = new BlockPos(100, 64, 0);
        run.Level().setBlock(centre.below(), Blocks.STONE.defaultBlockState(), 3);
        // The player stands 10 blocks east of the centre, outside the 8-block radius.
        run.Player().setPos(110.5, 64, 0.5);
        run.Hold(ModItems.block_area_protection.get());
        // The area is placed by using the item on the top face of the stone under the centre.
        run.Player().useItemOn(centre.below(), Direction.UP);
        SubmitNodeCollector frame = run.Client().renderFrame();
        var outline = frame.shapeOutlines().getFirst();
        // A 17x65 box: radius 8 plus half a block to each side horizontally, 32.5 up and down.
        assertEquals(Shapes.box(-8.5, -32.5, -8.5, 8.5, 32.5, 8.5), outline.shape());
        assertEquals(Vec3.atCenterOf(centre), outline.translation().add(frame.camera));
        // Opaque yellow in ARGB.
        assertEquals(0xFFFFFF00, outline.argb());
        // The walls within 8 of the player (x 102..118, z -8..8, y 56..72): x = 108 and z = +-8, every other cell.
        List<BlockPos> walls = Drawn(frame, Blocks.DEEPSLATE_BRICK_WALL);
        // The x = 108 face covers z -8..8 and y 56..72, 17 * 17 = 289 cells; the z = +-8 faces add
        // x 102..107, 6 * 2 * 17 = 204 more, 493 in all. Only cells with even x + y + z are drawn,
        // giving (493 + 1) / 2 = 247.
        assertEquals((17 * 17 + 6 * 2 * 17 + 1) / 2, walls.size());
        assertTrue(walls.stream().allMatch(p -> (p.getX() == 108 || Math.abs(p.getZ()) == 8) && (p.getX() + p.getY() + p.getZ()) % 2 == 0));

        // Inside the area the barrier is left out.
        run.Player().setPos(101.5, 64, 0.5);
        frame = run.Client().renderFrame();
        assertEquals(1, frame.shapeOutlines().size());
        assertTrue(Drawn(frame, Blocks.DEEPSLATE_BRICK_WALL).isEmpty());
    }

    @Test
    void LinkedContainerIsHighlighted()
    {
        BlockPos chest = new BlockPos(60, 64, 10);
        run.Level().setBlock(chest, Blocks.CHEST.defaultBlockState(), 3);
        run.Player().setPos(60.5, 64, 7.5);
        ItemStack sync = run.Hold(ModItems.inventory_sync.get());
        // Nothing is highlighted before the chest is linked.
        assertTrue(Drawn(run.Client().renderFrame(), ModBlocks.sync_highlight_block.get()).isEmpty());
        run.Player().useItemOn(chest, Direction.UP);
        assertEquals("Synced: Chest", run.LastMessage().replaceAll("\u00a7.", ""));
        SubmitNodeCollector frame = run.Client().renderFrame();
        assertEquals(List.of(chest), Drawn(frame, ModBlocks.sync_highlight_block.get()));
        // The highlight is drawn at scale 1.05, a little larger than the chest.
        assertEquals(1.05, frame.movingBlocks().getFirst().scale().x, 1e-6);
        // Once linked, the Shift tooltip names the block and its coordinates.
        assertEquals(List.of("Chest 60, 64, 10"), Tooltip(sync, SHIFT));
    }

    static List<ClientLevel.Particle> ParticlesAt(int x0)
    {
        // Keeps particles whose x falls in the strip of the Hole built at x0, x0..x0+10.
        return run.Client().level.particles.stream().filter(p -> p.x() >= x0 && p.x() < x0 + 11).toList();
    }

    static void WaitForCure(int x0)
    {
        // Waits up to 400 ticks until all 18 cells are dirt, then two more ticks before particles
        // are read.
        run.TickUntil(() -> run.Count(new BlockPos(x0 + 4, 62, -1), new BlockPos(x0 + 6, 63, 1), Blocks.DIRT) == 18, 400);
        run.Tick(2);
    }

    @Test
    void CuredSurfaceSparksOnItsOpenFaces()
    {
        ThrowFiller(140);
        WaitForCure(140);
        List<ClientLevel.Particle> particles = ParticlesAt(140);
        // Nine surface cells, each open only upwards, two passes: 18 sparks and 18 glows on the top faces.
        assertEquals(18, particles.stream().filter(p -> p.type() == ParticleTypes.ELECTRIC_SPARK).count());
        assertEquals(18, particles.stream().filter(p -> p.type() == ParticleTypes.GLOW).count());
        // y 64.0625 is the top face at y 64 plus a sixteenth; x 144..146 and z -1..1 are the
        // hole's nine columns.
        assertTrue(particles.stream().allMatch(p -> p.y() == 64.0625 && p.x() >= 144 && p.x() < 147 && p.z() >= -1 && p.z() < 2));
    }

    /** Opens the filler's settings screen with Ctrl+Use and clicks the client toggle button n times. */
    static String ClickClientToggle(int n)
    {
        run.Hold(ModItems.filler.get());
        run.Press(CTRL);
        // Ctrl+Use opens the settings screen rather than throwing.
        run.Player().useItem(InteractionHand.MAIN_HAND);
        run.Release(CTRL);
        Screen screen = run.Client().screen;
        // The toggle is taken as the first button not labelled Reset.
        Button toggle = screen.children().stream().filter(c -> c instanceof Button b && !b.getMessage().getString().equals("Reset"))
                .map(Button.class::cast).findFirst().orElseThrow();
        // Clicks one pixel inside the button's top-left corner.
        for (int i = 0; i < n; i++) screen.mouseClicked(new MouseButtonEvent(toggle.getX() + 1, toggle.getY() + 1), false);
        run.Client().player.closeContainer();
        run.Tick(1);
        return toggle.getMessage().getString();
    }

    @Test
    void ClientToggleNoneDropsProgressOverlayAndParticles()
    {
        // One click from Both gives None.
        assertEquals("None", ClickClientToggle(1));
        try
        {
            ThrowFiller(170);
            SubmitNodeCollector frame = run.Client().renderFrame();
            assertFalse(Drawn(frame, Blocks.DIRT).isEmpty());
            assertTrue(Drawn(frame, ModBlocks.block_progress.get()).isEmpty());
            WaitForCure(170);
            assertTrue(ParticlesAt(170).isEmpty());
        }
        finally
        {
            // Three more clicks bring it back to Both, restoring the option for the tests after
            // this one.
            assertEquals("Both", ClickClientToggle(3));
        }
    }
}
