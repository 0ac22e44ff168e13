/*
 * Settings screen for the Dark filler with two rows, a diameter slider and a max volume slider,
 * each capped by the server's client limiters. Each slider writes into the options fetched in
 * Build and pushes only the value it changed; Reset restores defaults and moves both sliders back
 * to them.
 */
package com.privatra.hole_filler_mod.screen;

import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsBase;
import com.privatra.hole_filler_mod.menu.FillerMenuSimple;
import com.privatra.hole_filler_mod.screen.widgets.IntSlider;
import com.privatra.hole_filler_mod.util.FillerInfo;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class FillerScreenDark extends FillerScreenBase
{
	@Override
	public FillerType Type() { return FillerType.Dark; }

	public FillerScreenDark(FillerMenuSimple menu, Inventory playerInventory, Component title)
	{
		super(menu, playerInventory, title);
	}

	private FillerOptionsBase options;

	IntSlider diamSlider;
	IntSlider volSlider;

	@Override
	void Build()
	{
		// Runs the base Build, which adds nothing, before the sliders take rows 0 and 1.
		super.Build();

		options = LocalPlayerOptions.Get(Type());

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
	}

	@Override
	void ResetData() { GetOptions().Reset(); }

	@Override
	void ResetVisuals()
	{
		// Reads the options field captured in Build, while ResetData fetches the options again
		// through GetOptions.
		diamSlider.SetActualValue(options.diameter);
		volSlider.SetActualValue(options.volume);
	}
}
