/*
 * Opens each filler's settings screen with Ctrl+Use and checks that changes made through its
 * widgets reach the player's options stored on the server. Widgets are found by type among the
 * screen's children, in their declared order, and a slider is matched to the FIELDS table by its
 * label. After each test, Close shuts any open screen and turns off sneaking, so the next Open
 * starts clean. The parameterized tests run over the eight filler rows from Fillers, or over the
 * three rows of WithBlockBox that have a block name box. The other tests cover the smart preserve
 * toggle, options sent back to the client, a real throw and the client display toggle.
 */
package com.privatra.hole_filler_mod;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.core.ModItems;
import com.privatra.hole_filler_mod.core.ModMenus;
import com.privatra.hole_filler_mod.data.PlayerOptionsData;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.PlayerOptionData;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsBase;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsLight;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsPlacer;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsSmart;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsWithBlock;
import com.privatra.hole_filler_mod.screen.*;
import com.privatra.hole_filler_mod.screen.widgets.IntSlider;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/** Ctrl+Use opens each filler's settings screen, and its widgets reach the server's saved options. */
class SettingsScreenTest
{
    static ModRun run;

    @BeforeAll
    static void Start()
    {
        run = ModRun.Start();
    }

    @AfterAll
    static void Stop()
    {
        // Stops the shared launcher once every test in the class has finished.
        run.launcher.stop();
    }

    @AfterEach
    void Close()
    {
        // Without this, the next test's Open could return the screen left open by the test before
        // it.
        if (run.Client().screen != null) run.Client().screen.onClose();
        run.Player().setShiftKeyDown(false);
    }

    /** Ctrl+Use with the filler in hand; returns the screen the client opened. */
    static FillerScreenBase Open(Item item)
    {
        run.Hold(item);
        // Press ticks once, so the Ctrl modifier reaches the server before useItem runs.
        run.Press(ModRun.CTRL);
        run.Player().useItem(InteractionHand.MAIN_HAND);
        run.Release(ModRun.CTRL);
        return (FillerScreenBase) run.Client().screen;
    }

    /**
     * Keeps the screen's child order, which is what index lookups such as get(0) and get(2) depend
     * on.
     */
    static <T> List<T> Widgets(FillerScreenBase screen, Class<T> type)
    {
        return screen.children().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * Matches by prefix, so a button whose label also shows its current state is found by its name
     * alone. orElseThrow fails the test when no button matches.
     */
    static Button Button(FillerScreenBase screen, String label)
    {
        return Widgets(screen, Button.class).stream()
                .filter(b -> b.getMessage().getString().startsWith(label)).findFirst().orElseThrow();
    }

    static FillerOptionsBase Server(FillerType type)
    {
        return PlayerOptionsData.GetFor(run.Player()).GetByType(type);
    }

    /** Each slider's label, the value the test drags it to, and where that value is saved. */
    record Field(int value, Function<FillerOptionsBase, Integer> read) {}
    /**
     * The casts succeed only for option types that carry the field, so Undo Timer and Min. Light
     * Level may appear only in the slider lists of fillers whose options have them.
     */
    static final Map<String, Field> FIELDS = Map.of(
            "Diameter", new Field(7, o -> o.diameter),
            "Max Volume", new Field(77, o -> o.volume),
            "Undo Timer", new Field(9, o -> ((FillerOptionsPlacer) o).undoTimer),
            "Fill Speed", new Field(3, o -> o.fillSpeed),
            "Min. Light Level", new Field(4, o -> ((FillerOptionsLight) o).lightLevel));

    static void Drag(IntSlider slider, int value)
    {
        // Maps the value to a fraction of the slider's range; with min 1 and max 11, a value of 7
        // gives (7 - 1) / 10 = 0.6.
        slider.setValue((value - slider.min) / (double) (slider.max - slider.min));
    }

    static String Label(IntSlider slider)
    {
        // Keeps the text before the first colon; a message with no colon is returned whole.
        return slider.getMessage().getString().split(":")[0];
    }

    static Stream<Arguments> Fillers()
    {
        List<String> four = List.of("Diameter", "Max Volume", "Undo Timer", "Fill Speed");
        // Each row holds the filler type, the item and menu suppliers, the expected screen class
        // and the slider labels in screen order. The suppliers are resolved only inside the test.
        return Stream.of(
                Arguments.of(FillerType.Basic, ModItems.filler, ModMenus.filler_menu_simple, FillerScreenSimple.class, four),
                Arguments.of(FillerType.Choice, ModItems.filler_choice, ModMenus.filler_menu_choice, FillerScreenChoice.class, four),
                Arguments.of(FillerType.Smart, ModItems.filler_smart, ModMenus.filler_menu_smart, FillerScreenSmart.class, four),
                Arguments.of(FillerType.Water, ModItems.filler_water, ModMenus.filler_menu_water, FillerScreenWater.class, four),
                Arguments.of(FillerType.Lava, ModItems.filler_lava, ModMenus.filler_menu_lava, FillerScreenLava.class, four),
                Arguments.of(FillerType.Light, ModItems.filler_light, ModMenus.filler_menu_light, FillerScreenLight.class,
                        List.of("Diameter", "Max Volume", "Fill Speed", "Min. Light Level")),
                Arguments.of(FillerType.Dark, ModItems.filler_dark, ModMenus.filler_menu_dark, FillerScreenDark.class,
                        List.of("Diameter", "Max Volume")),
                Arguments.of(FillerType.Slice, ModItems.filler_slice, ModMenus.filler_menu_slice, FillerScreenSlice.class, four));
    }

    @ParameterizedTest
    @MethodSource("Fillers")
    void CtrlUseOpensItsOwnScreenWhoseSlidersAndResetReachTheServer(FillerType type, Supplier<Item> item,
            Supplier<?> menu, Class<?> screenClass, List<String> sliders)
    {
        FillerScreenBase screen = Open(item.get());
        // The server's open menu and the client's screen class must both belong to this filler.
        assertSame(menu.get(), run.Player().containerMenu.getType());
        assertSame(screenClass, screen.getClass());

        List<IntSlider> widgets = Widgets(screen, IntSlider.class);
        // Compares the full list of labels in order, so a missing, extra or reordered slider
        // fails.
        assertEquals(sliders, widgets.stream().map(SettingsScreenTest::Label).toList());
        for (IntSlider slider : widgets) Drag(slider, FIELDS.get(Label(slider)).value);
        // No tick runs between dragging and checking, so each slider change must already show in
        // the server's options.
        for (String label : sliders)
            assertEquals(FIELDS.get(label).value, FIELDS.get(label).read.apply(Server(type)), label);

        Button(screen, "Reset").onPress();
        // A fresh PlayerOptionData supplies the defaults that Reset should restore.
        FillerOptionsBase defaults = new PlayerOptionData().GetByType(type);
        for (String label : sliders)
            assertEquals(FIELDS.get(label).read.apply(defaults), FIELDS.get(label).read.apply(Server(type)), label);
    }

    static Stream<Arguments> WithBlockBox()
    {
        // Keeps the rows for Choice, Slice and Smart; the test method binds only the first two
        // values of each row, the type and the item.
        return Fillers().filter(a -> List.of(FillerType.Choice, FillerType.Slice, FillerType.Smart).contains(a.get()[0]));
    }

    @ParameterizedTest
    @MethodSource("WithBlockBox")
    void TypingABlockNameReachesTheServer(FillerType type, Supplier<Item> item)
    {
        FillerScreenBase screen = Open(item.get());
        EditBox box = Widgets(screen, EditBox.class).get(0);
        // Clears the box first, so the inserted text is exactly "Granite" and not appended to an
        // earlier name.
        box.setValue("");
        box.insertText("Granite");
        assertSame(Blocks.GRANITE, ((FillerOptionsWithBlock) Server(type)).block);
        if (type != FillerType.Smart)
        {
            // The label beside the block's icon is drawn in a visible colour.
            GuiGraphicsExtractor frame = new GuiGraphicsExtractor();
            screen.extractContents(frame, 0, 0, 0);
            assertTrue(frame.texts().contains("Selected"), frame.texts().toString());
        }
        // A name that is no block, or names one that cannot be picked, leaves the last good one.
        box.insertText("xyz");
        box.setValue("Bedrock");
        assertSame(Blocks.GRANITE, ((FillerOptionsWithBlock) Server(type)).block);
    }

    @Test
    void SmartPreserveAndLightLevelReachTheServerAndComeBackInTheSync()
    {
        FillerScreenBase smart = Open(ModItems.filler_smart.get());
        var box = Widgets(smart, EditBox.class).get(0);
        // Pressing the button while preserve is on turns it off, hides the block box and flips the
        // label.
        Button(smart, "Preserve: On").onPress();
        assertFalse(((FillerOptionsSmart) Server(FillerType.Smart)).preserveMode);
        assertFalse(box.isVisible());
        assertEquals("Preserve: Off", Button(smart, "Preserve").getMessage().getString());

        // Opens the Light screen in place of the Smart screen and sets only its light slider to
        // 11.
        for (IntSlider slider : Widgets(Open(ModItems.filler_light.get()), IntSlider.class))
            if (Label(slider).equals("Min. Light Level")) Drag(slider, 11);
        assertEquals(11, ((FillerOptionsLight) Server(FillerType.Light)).lightLevel);

        // Shift+Use on a block makes the server send the player's options back.
        run.Fill(new BlockPos(40, 60, 0), new BlockPos(40, 60, 0), Blocks.STONE);
        run.Hold(ModItems.filler_smart.get());
        run.Player().setShiftKeyDown(true);
        run.Player().useItemOn(new BlockPos(40, 60, 0), Direction.UP);
        assertTrue(run.LastMessage().startsWith("Preserve Block: "), run.LastMessage());
        // These read the client's copy, which holds the server's values only after the Shift+Use
        // sync.
        assertFalse(LocalPlayerOptions.Data.smart.preserveMode);
        assertEquals(11, LocalPlayerOptions.Data.light.lightLevel);
    }

    @Test
    void AThrowUsesTheFillSpeedAndUndoTimerSetOnTheScreen()
    {
        List<IntSlider> sliders = Widgets(Open(ModItems.filler.get()), IntSlider.class);
        // In the Basic filler's slider order, index 2 is Undo Timer and index 3 is Fill Speed.
        Drag(sliders.get(2), 1);  // undo timer: 1 second
        Drag(sliders.get(3), 2);  // fill speed: 2 a tick
        run.Client().screen.onClose();

        int x0 = 20;
        run.Fill(new BlockPos(x0 - 4, 56, -4), new BlockPos(x0 + 4, 63, 4), Blocks.STONE);
        // A 3 x 3 x 3 pit with 27 cells, over y 61..63.
        run.Dig(new BlockPos(x0 - 1, 61, -1), new BlockPos(x0 + 1, 63, 1));
        run.Give(Items.DIRT, 64);
        run.Player().setPos(x0 + 0.5, 66, 0.5);
        // Aims at the pit's floor centre from two blocks above the surface.
        run.Throw(new BlockPos(x0, 60, 0));
        BlockPos a = new BlockPos(x0 - 1, 61, -1), b = new BlockPos(x0 + 1, 63, 1);
        // Waits for the first filler block to appear in the pit.
        run.TickUntil(() -> run.Count(a, b, ModBlocks.hole_filler_block.get()) == 1, 20);
        run.Tick(1);
        // One tick later, a fill speed of 2 has turned two cells into curing blocks.
        assertEquals(2, run.Count(a, b, ModBlocks.curing_block.get()));
        // 26 cells at 2 a tick, then one second of curing: well before the default 15 seconds.
        run.TickUntil(() -> run.Count(a, b, Blocks.DIRT) == 27, 13 + 20 + 20);
    }

    @Test
    void ClientToggleCyclesSavesTheConfigAndTellsTheServerAboutParticles() throws Exception
    {
        FillerScreenBase screen = Open(ModItems.filler_dark.get());
        // Assumes the toggle starts on "Both"; four presses cycle through every state and return
        // it there.
        var toggle = Button(screen, "Both");
        var file = run.RunDir().resolve("config/hole_filler_mod/hfm-client-config.json");
        for (String next : List.of("None", "Progress", "Particles", "Both"))
        {
            toggle.onPress();
            assertEquals(next, toggle.getMessage().getString());
            JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            // Particles are on for "Both" and "Particles", and the progress overlay is on for
            // "Both" and "Progress". Only the particles flag is sent to the server.
            boolean particles = next.equals("Both") || next.equals("Particles");
            assertEquals(particles, saved.getAsJsonObject("show_particles").get("value").getAsBoolean(), next);
            assertEquals(next.equals("Both") || next.equals("Progress"),
                    saved.getAsJsonObject("show_progress_overlay").get("value").getAsBoolean(), next);
            assertEquals(particles, PlayerOptionsData.GetFor(run.Player()).showParticles, next);
        }
    }
}
