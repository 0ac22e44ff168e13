/*
 * Builds the settings panel for a placer-type filler: four integer sliders for diameter, maximum
 * volume, undo timer and fill speed. Build runs the base setup first. It then fetches the options
 * object for FillerType.Basic from LocalPlayerOptions and binds each slider to one of its fields.
 * Each slider callback writes the new value into that object and pushes it through the matching
 * LocalPlayerOptions method, keyed by Type(). ResetData resets the options, and ResetVisuals moves
 * each slider back to the values held in the options field.
 */
package com.privatra.hole_filler_mod.screen;

import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsPlacer;
import com.privatra.hole_filler_mod.menu.FillerMenuSimple;
import com.privatra.hole_filler_mod.screen.widgets.IntSlider;
import com.privatra.hole_filler_mod.util.FillerInfo;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class FillerScreenSimple extends FillerScreenBase {

    /**
     * Cast from LocalPlayerOptions.Get in Build. The sliders and ResetVisuals read it, so it is
     * null until Build has run.
     */
    private FillerOptionsPlacer options;

    /**
     * FillerScreenSlice and FillerScreenSmart assign these package-visible fields with sliders
     * built in their own Build.
     */
    IntSlider diamSlider;
    IntSlider volSlider;
    IntSlider undoSlider;
    IntSlider fillSpeedSlider;

    public FillerScreenSimple(FillerMenuSimple menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    void Build() {
        super.Build();

        // The lookup always uses FillerType.Basic, while the slider callbacks push under Type().
        options = (FillerOptionsPlacer) LocalPlayerOptions.Get(FillerType.Basic);

        String color = FillerInfo.GetColor(Type());

        // --- Sliders ---
        diamSlider = new IntSlider(leftPos + MARGIN, GetRowY(), COMP_WIDTH, "Diameter: ", "", color, options.diameter, 1, HfmConfig.GetServerData().client_limiters.max_diameter.value, v -> {
            options.diameter = v;
            LocalPlayerOptions.PushDiameter(Type(), v);
        });
        addRenderableWidget(diamSlider);
        volSlider = new IntSlider(leftPos + MARGIN, GetRowY(), COMP_WIDTH, "Max Volume: ", "", color, options.volume, 1, HfmConfig.GetServerData().client_limiters.max_volume.value, v -> {
                options.volume = v;
                LocalPlayerOptions.PushVolume(Type(), v);
            }
        );
        addRenderableWidget(volSlider);
        // Undo Timer
        undoSlider = new IntSlider(leftPos + MARGIN, GetRowY(), COMP_WIDTH, "Undo Timer: ", " Seconds", color, options.undoTimer, 1, HfmConfig.GetServerData().client_limiters.max_undo_timer.value, v -> {
                options.undoTimer = v;
                LocalPlayerOptions.PushUndoTimer(Type(), v);
            }
        );
        addRenderableWidget(undoSlider);
        // Fill Speed
        fillSpeedSlider = new IntSlider(leftPos + MARGIN, GetRowY(), COMP_WIDTH, "Fill Speed: ", " Blocks/Seconds", color, options.fillSpeed, HfmConfig.GetServerData().client_limiters.min_fill_speed.value, 120, v -> {
                options.fillSpeed = v;
                LocalPlayerOptions.PushMinFillSpeed(Type(), v);
            });
        // The converter maps the slider value v to v * 20, e.g. 3 becomes 60 and 120 becomes 2400.
        // The callback above still stores and pushes the unconverted v.
        fillSpeedSlider.VisualConverter(v -> {
            return v * 20;
        });
        addRenderableWidget(fillSpeedSlider);
    }

    @Override
    void ResetData() {
        GetOptions().Reset();
    }

    @Override
    void ResetVisuals() {

        // Moves each slider to whatever value the options field currently holds.
        diamSlider.SetActualValue(options.diameter);
        volSlider.SetActualValue(options.volume);
        undoSlider.SetActualValue(options.undoTimer);
        fillSpeedSlider.SetActualValue(options.fillSpeed);
    }
}
