/*
 * Settings screen for the Choice filler: four sliders write diameter, volume, undo timer and fill
 * speed into a FillerOptionsWithBlock and push each change as it happens, and an edit box names
 * the block to place. Typed names are accepted only when they resolve to a block that passes
 * HoleUtil.IsValidSelectableBlock, and the chosen block's item is drawn beside the box. Key
 * handling routes input to the box first so typing is not taken by the screen.
 */
package com.privatra.hole_filler_mod.screen;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsWithBlock;
import com.privatra.hole_filler_mod.menu.FillerMenuSimple;
import com.privatra.hole_filler_mod.screen.widgets.IntSlider;
import com.privatra.hole_filler_mod.util.FillerInfo;
import com.privatra.hole_filler_mod.util.HoleUtil;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.lwjgl.glfw.GLFW;

public class FillerScreenChoice extends FillerScreenSimple
{
	@Override
    public FillerType Type() { return FillerType.Choice; }

	public FillerScreenChoice(FillerMenuSimple menu, Inventory playerInventory, Component title) {
		super(menu, playerInventory, title);
	}

	EditBox targetBlockBox;

    private FillerOptionsWithBlock options;

	@Override
	void Build()
	{
		// Build does not call super.Build(): FillerScreenSimple's Build would add a second set of
		// sliders bound to the Basic options.
		options = (FillerOptionsWithBlock) LocalPlayerOptions.Get(Type());

		//region SLIDERS
		String color = FillerInfo.GetColor(Type());

		// Diameter, volume and undo timer run from 1 up to the server's client limiters, so the
		// sliders cannot go past those caps.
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

		fillSpeedSlider = new IntSlider(leftPos + MARGIN, GetRowY(), COMP_WIDTH, "Fill Speed: ", " Blocks/Seconds", color, options.fillSpeed, HfmConfig.GetServerData().client_limiters.min_fill_speed.value, 120,
				v ->
				{
					options.fillSpeed = v;
					LocalPlayerOptions.PushMinFillSpeed(Type(), options.fillSpeed);
				});

		// The converter maps a slider value v to v * 20, e.g. 3 to 60, while the callback writes
		// its own v into options.fillSpeed.
		fillSpeedSlider.VisualConverter(v -> v.intValue() * 20);
		addRenderableWidget(fillSpeedSlider);
		//endregion

		//region TEXT BOX
		int leftPadding = 60;
		int rightPadding = 30;

		// With COMP_WIDTH 236 the box is 146 wide at leftPos + 70, leaving room for the Selected
		// label on the left and the block icon on the right.
		int width = COMP_WIDTH - leftPadding - rightPadding;

		targetBlockBox = new EditBox(font, leftPos + leftPadding + MARGIN, GetRowY(), width, 20, Component.literal("Block to place"));
		targetBlockBox.setResponder(this::onBlockNameChanged);

		// Starts from the current block's display name, not a registry id.
		targetBlockBox.setValue(options.block.getName().getString());

		targetBlockBox.setTooltip(Tooltip.create(Component.literal("Block to place")));
		addRenderableWidget(targetBlockBox);
		//endregion

	}

	@Override
	void ResetData() { options.Reset(); }

	@Override
	void ResetVisuals()
	{
		diamSlider.SetActualValue(options.diameter);
		volSlider.SetActualValue(options.volume);
		undoSlider.SetActualValue(options.undoTimer);
		fillSpeedSlider.SetActualValue(options.fillSpeed);
		targetBlockBox.setValue(options.block.getName().getString());
	}

	void onBlockNameChanged(String name)
	{
		Block tryBlock = H.TryGetBlockByString(name);
		// An unknown name, or a block that fails the check below, leaves the previous block in
		// place, so partial text while typing changes nothing.
		if (tryBlock == null) return;

		if (HoleUtil.IsValidSelectableBlock(tryBlock))
		{
			options.block = tryBlock;
			LocalPlayerOptions.PushBlock(Type(), options.block);
		}

	}

    @Override
    public void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick)
    {
        super.extractContents(guiGraphics, mouseX, mouseY, partialTick);

        Block block = options.block;
        // Dirt stands in only for the drawn icon; options.block stays null.
        if (block == null) block = Blocks.DIRT;

        ItemStack stack = new ItemStack(block);

        int x = leftPos + imageWidth - 20 - MARGIN;
        // Two pixels down centers the 16-pixel icon on the 20-high box; the label sits 4 further
        // down.
        int y = targetBlockBox.getY() + 2;

        guiGraphics.item(stack, x, y);
        guiGraphics.text(font, "Selected", leftPos + MARGIN, y + 4, 0xFFFFFFFF);
    }

    @Override
	public boolean keyPressed(KeyEvent event)
    {
        // When Escape is pressed, close screen
        if (event.key() == GLFW.GLFW_KEY_ESCAPE)
        {
            minecraft.player.closeContainer();
        }

		// While the box can take input every key counts as handled, so super.keyPressed does not
		// see keys typed into it.
		return targetBlockBox.keyPressed(event) || targetBlockBox.canConsumeInput() || super.keyPressed(event);
    }

}
