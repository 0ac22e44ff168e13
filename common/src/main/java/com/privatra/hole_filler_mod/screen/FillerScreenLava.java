/*
 * Settings screen for the Lava filler with four slider rows: diameter, max volume, undo timer and
 * fill speed. Each slider writes into the FillerOptionsPlacer fetched in Build and pushes just its
 * own value, and Reset moves all four back to the restored defaults.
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

public class FillerScreenLava extends FillerScreenBase
{
	private FillerOptionsPlacer options;

	@Override public FillerType Type() { return FillerType.Lava; }

	public FillerScreenLava(FillerMenuSimple menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
	}

	IntSlider diamSlider;
	IntSlider volSlider;
	IntSlider undoSlider;

	IntSlider fillSpeedSlider;

	@Override
	void Build()
	{
		super.Build();

		// The cast throws ClassCastException unless the options stored for Lava are a
		// FillerOptionsPlacer.
		options = (FillerOptionsPlacer) LocalPlayerOptions.Get(Type());

		//region SLIDERS
		String color = FillerInfo.GetColor(Type());

		// Each GetRowY call takes the next row, so the rows appear in the order they are built
		// here.
		diamSlider = new IntSlider(leftPos + MARGIN, GetRowY(), COMP_WIDTH, "Diameter: ", "", color, options.diameter, 1, HfmConfig.GetServerData().client_limiters.max_diameter.value,
				v ->
				{
					options.diameter = v;
					LocalPlayerOptions.PushDiameter(Type(), options.diameter);
				});

		addRenderableWidget(diamSlider);

		volSlider = new IntSlider(leftPos + MARGIN, GetRowY(), COMP_WIDTH, "Max Volume: ", "", color, options.volume, 1, HfmConfig.GetServerData().client_limiters.max_volume.value,
				v ->
				{
					options.volume = v;
					LocalPlayerOptions.PushVolume(Type(), options.volume);
				});

		addRenderableWidget(volSlider);

		undoSlider = new IntSlider(leftPos + MARGIN, GetRowY(), COMP_WIDTH, "Undo Timer: ", " Seconds", color, options.undoTimer, 1, HfmConfig.GetServerData().client_limiters.max_undo_timer.value,
				v ->
				{
					options.undoTimer = v;
					LocalPlayerOptions.PushUndoTimer(Type(), options.undoTimer);
				});

		addRenderableWidget(undoSlider);

		// Unlike the other rows, the lower bound comes from the server's min_fill_speed and the
		// upper bound is fixed at 120.
		fillSpeedSlider = new IntSlider(leftPos + MARGIN, GetRowY(), COMP_WIDTH, "Fill Speed: ", " Blocks/Seconds", color, options.fillSpeed, HfmConfig.GetServerData().client_limiters.min_fill_speed.value, 120,
				v ->
				{
					options.fillSpeed = v;
					LocalPlayerOptions.PushMinFillSpeed(Type(), options.fillSpeed);
				});

		// The converter maps each value v to v * 20, so the top value 120 maps to 2400.
		fillSpeedSlider.VisualConverter(v -> v.intValue() * 20);


		addRenderableWidget(fillSpeedSlider);
	}

	@Override
	void ResetData() { GetOptions().Reset(); }

	@Override
	void ResetVisuals()
	{
		// Runs after ResetData and PushOptions, so the sliders show the values that were just
		// sent.
		diamSlider.SetActualValue(options.diameter);
		volSlider.SetActualValue(options.volume);
		undoSlider.SetActualValue(options.undoTimer);
		fillSpeedSlider.SetActualValue(options.fillSpeed);
	}
}
