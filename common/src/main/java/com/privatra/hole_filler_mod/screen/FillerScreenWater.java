/*
 * Settings screen for the Water filler with four integer sliders: diameter, maximum volume, undo
 * timer and fill speed. Build runs the base setup, then fetches the FillerOptionsPlacer for
 * Type(), which here is FillerType.Water. It binds each slider so that a change is stored in that
 * object and pushed through LocalPlayerOptions under the same type. ResetData resets whatever
 * GetOptions() returns, and ResetVisuals moves the sliders to the values in the options field.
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

public class FillerScreenWater extends FillerScreenBase {

    /**
     * Null until Build runs; ResetVisuals and every slider callback depend on it.
     */
    private FillerOptionsPlacer options;

    IntSlider diamSlider;
    IntSlider volSlider;
    IntSlider undoSlider;
    IntSlider fillSpeedSlider;

    public FillerScreenWater(FillerMenuSimple menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    public FillerType Type() {
        return FillerType.Water;
    }

    @Override
    void Build() {
        super.Build();

        // Looked up by Type(), so these sliders edit the Water options rather than the Basic ones
        // FillerScreenSimple fetches.
        options = (FillerOptionsPlacer) LocalPlayerOptions.Get(Type());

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
        // Displays v * 20, e.g. a stored 120 shows as 2400, while the callback stores and pushes v
        // unchanged.
        fillSpeedSlider.VisualConverter(v -> {
            return v * 20;
        });
        addRenderableWidget(fillSpeedSlider);
    }

    @Override
    void ResetData() {
        // Resets through GetOptions() rather than through the options field.
        GetOptions().Reset();
    }

    @Override
    void ResetVisuals() {

        diamSlider.SetActualValue(options.diameter);
        volSlider.SetActualValue(options.volume);
        undoSlider.SetActualValue(options.undoTimer);
        fillSpeedSlider.SetActualValue(options.fillSpeed);
    }
}
