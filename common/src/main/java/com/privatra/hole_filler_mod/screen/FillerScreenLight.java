/*
 * Settings screen for the Light filler: diameter, max volume, fill speed and a minimum light level
 * slider, in that row order, over a FillerOptionsLight. The first three push only their own value
 * on change, while the light slider writes lightLevel and pushes the whole option set. Reset
 * restores defaults and moves all four sliders to match.
 */
package com.privatra.hole_filler_mod.screen;

import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsLight;
import com.privatra.hole_filler_mod.menu.FillerMenuSimple;
import com.privatra.hole_filler_mod.screen.widgets.IntSlider;
import com.privatra.hole_filler_mod.util.FillerInfo;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class FillerScreenLight extends FillerScreenBase
{
	@Override public FillerType Type() { return FillerType.Light; }

	private FillerOptionsLight options;

	public FillerScreenLight(FillerMenuSimple menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
	}

	IntSlider diamSlider;
	IntSlider volSlider;
	IntSlider minLightSlider;
	IntSlider fillSpeedSlider;


	@Override
	void Build()
	{
		super.Build();

		// The cast throws ClassCastException unless the options stored for Light are a
		// FillerOptionsLight.
		options = (FillerOptionsLight) LocalPlayerOptions.Get(Type());

		//region SLIDERS
		String color = FillerInfo.GetColor(Type());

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

		fillSpeedSlider = new IntSlider(leftPos + MARGIN, GetRowY(), COMP_WIDTH, "Fill Speed: ", " Blocks/Seconds", color, options.fillSpeed, HfmConfig.GetServerData().client_limiters.min_fill_speed.value, 120,
				v ->
				{
					options.fillSpeed = v;
					LocalPlayerOptions.PushMinFillSpeed(Type(), options.fillSpeed);
				});

		// The converter maps v to v * 20, e.g. 5 to 100.
		fillSpeedSlider.VisualConverter(v -> v.intValue() * 20);


		addRenderableWidget(fillSpeedSlider);

		// Added last, so it takes row 3 below fill speed although its field is declared before it;
		// the range 1 to 15 is fixed rather than taken from the server limits.
		minLightSlider = new IntSlider(leftPos + MARGIN, GetRowY(), COMP_WIDTH, "Min. Light Level: ", "", color, options.lightLevel, 1, 15,
				v ->
				{
					options.lightLevel = v;
					// The whole option set is pushed, since no dedicated push exists for the light level.
					LocalPlayerOptions.Push(Type());
				});

		addRenderableWidget(minLightSlider);
	}

	@Override
	void ResetData() { GetOptions().Reset(); }

	@Override
	void ResetVisuals()
	{
		// Order here does not matter: each slider is set from the options field captured in Build.
		diamSlider.SetActualValue(options.diameter);
		volSlider.SetActualValue(options.volume);
		minLightSlider.SetActualValue(options.lightLevel);
		fillSpeedSlider.SetActualValue(options.fillSpeed);
	}
}
