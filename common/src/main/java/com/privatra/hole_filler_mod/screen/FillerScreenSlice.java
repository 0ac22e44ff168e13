/*
 * Settings screen for the Slice filler: the same four sliders as FillerScreenSimple plus a text
 * box naming the block to place, with that block's item icon drawn beside it. Build replaces the
 * inherited one without calling super.Build(). It builds the sliders itself against a
 * FillerOptionsWithBlock fetched for Type(), which it keeps in its own options field. Text typed
 * in the box is resolved to a block and, when valid, stored and pushed. Rendering and reset both
 * read back from the same options object, and key handling lets the focused box take input before
 * the base screen does.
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

public class FillerScreenSlice extends FillerScreenSimple {

    EditBox targetBlockBox;
    /**
     * Separate from FillerScreenSimple's private options field; every method in this class uses
     * this one.
     */
    private FillerOptionsWithBlock options;

    public FillerScreenSlice(FillerMenuSimple menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    public FillerType Type() {
        return FillerType.Slice;
    }

    @Override
    void Build() {

        // Because super.Build() is not called, FillerScreenSimple's sliders are never created; the
        // ones below fill the inherited fields instead.
        options = (FillerOptionsWithBlock) LocalPlayerOptions.Get(Type());

        String color = FillerInfo.GetColor(Type());

        // --- Sliders ---
        diamSlider = new IntSlider(leftPos + MARGIN, GetRowY(), COMP_WIDTH, "Diameter: ", "", color, options.diameter, 1, HfmConfig.GetServerData().client_limiters.max_diameter.value, v -> {
                    options.diameter = v;
                    LocalPlayerOptions.PushDiameter(Type(), v);
                }
        );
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
        fillSpeedSlider.VisualConverter(v -> {
            return v * 20;
        });
        addRenderableWidget(fillSpeedSlider);

        // --- Target block setting ---
        int leftPadding = 60;
        int rightPadding = 30;
        int width = COMP_WIDTH - leftPadding - rightPadding;
        targetBlockBox = new EditBox(font, leftPos + leftPadding + MARGIN, GetRowY(), width, 20, Component.literal("Block to place"));
        // The responder is attached before the initial setValue, and each text change it reports
        // is resolved by onBlockNameChanged.
        targetBlockBox.setResponder(this::onBlockNameChanged);
        targetBlockBox.setValue(options.block.getName().getString());
        targetBlockBox.setTooltip(Tooltip.create(Component.literal("Block to place")));
        addRenderableWidget(targetBlockBox);
    }

    @Override
    void ResetData() {
        options.Reset();
    }

    @Override
    void ResetVisuals() {

        diamSlider.SetActualValue(options.diameter);
        volSlider.SetActualValue(options.volume);
        undoSlider.SetActualValue(options.undoTimer);
        fillSpeedSlider.SetActualValue(options.fillSpeed);
        // Puts the reset block's name back in the box.
        targetBlockBox.setValue(options.block.getName().getString());
    }

    void onBlockNameChanged(String name) {
        // Partial or unknown names, and blocks HoleUtil rejects, leave options.block unchanged, so
        // the last accepted block stays selected while the player types.
        Block tryBlock = H.TryGetBlockByString(name);
        if (tryBlock != null && HoleUtil.IsValidSelectableBlock(tryBlock)) {
            options.block = tryBlock;
            LocalPlayerOptions.PushBlock(Type(), tryBlock);
        }
    }

    @Override
    public void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractContents(guiGraphics, mouseX, mouseY, partialTick);
        // Dirt is only a drawing fallback for a null block; the options themselves are not
        // changed.
        Block block = options.block;
        if (block == null) {
            block = Blocks.DIRT;
        }
        ItemStack stack = new ItemStack(block);

        // Render the item using guiGraphics
        int x = leftPos + imageWidth - 20 - MARGIN;
        int y = targetBlockBox.getY() + 2;
        guiGraphics.item(stack, x, y);

        guiGraphics.text(font, "Selected", leftPos + MARGIN, y + 4, 0xFFFFFFFF);
    }

	@Override
	public boolean keyPressed(KeyEvent event) {
		// Escape is handled first because the chained return below would let a focused box swallow
		// it. The container is closed, and the event still falls through to the return.
		if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            this.minecraft.player.closeContainer();
		}
		// Returns true if the box used the key or can consume input (visible, focused and
		// editable), so while the player types, no key reaches the base screen's bindings.
		return targetBlockBox.keyPressed(event) || targetBlockBox.canConsumeInput() || super.keyPressed(event);
	}
}
