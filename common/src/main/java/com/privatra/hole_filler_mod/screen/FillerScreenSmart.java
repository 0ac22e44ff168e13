/*
 * Settings screen for the Smart filler: the four sliders shared with the other filler screens, a
 * Preserve on/off button, and a block name box with icon. The box and icon appear only while
 * preserve mode is on. Build does not call super.Build(); it fetches FillerOptionsSmart for
 * Type(), binds each slider to it, and places the toggle at the bottom of the panel. Toggling
 * flips preserveMode, shows or hides the box and pushes the whole options set, while slider and
 * block edits push one field each. Rendering and key handling follow FillerScreenSlice but are
 * gated on preserveMode.
 */
package com.privatra.hole_filler_mod.screen;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsSmart;
import com.privatra.hole_filler_mod.menu.FillerMenuSimple;
import com.privatra.hole_filler_mod.screen.widgets.IntSlider;
import com.privatra.hole_filler_mod.util.FillerInfo;
import com.privatra.hole_filler_mod.util.HoleUtil;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.lwjgl.glfw.GLFW;

public class FillerScreenSmart extends FillerScreenSimple {

    EditBox targetBlockBox;
    /**
     * Every method here reads this field, and it is null until Build runs.
     */
    private FillerOptionsSmart options;
    /**
     * Its label mirrors preserveMode and is rewritten in OnTogglePreserve and ResetVisuals, where
     * that flag can change.
     */
    Button preserveToggle;

    public FillerScreenSmart(FillerMenuSimple menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }

    @Override
    public FillerType Type() {
        return FillerType.Smart;
    }

    @Override
    void Build() {

        // As in FillerScreenSlice, super.Build() is skipped, so the sliders made below stand in
        // for FillerScreenSimple's.
        options = (FillerOptionsSmart) LocalPlayerOptions.Get(Type());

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
        });
        addRenderableWidget(volSlider);
        // Undo Timer
        undoSlider = new IntSlider(leftPos + MARGIN, GetRowY(), COMP_WIDTH, "Undo Timer: ", " Seconds", color, options.undoTimer, 1, HfmConfig.GetServerData().client_limiters.max_undo_timer.value, v -> {
            options.undoTimer = v;
            LocalPlayerOptions.PushUndoTimer(Type(), v);
        });
        addRenderableWidget(undoSlider);
        // Fill Speed
        fillSpeedSlider = new IntSlider(leftPos + MARGIN, GetRowY(), COMP_WIDTH, "Fill Speed: ", " Blocks/Seconds", color, options.fillSpeed, HfmConfig.GetServerData().client_limiters.min_fill_speed.value, 120, v -> {
            options.fillSpeed = v;
            LocalPlayerOptions.PushMinFillSpeed(Type(), v);
        });
        // Shows v * 20, e.g. 6 as 120, while the callback stores and pushes v itself.
        fillSpeedSlider.VisualConverter(v -> {
            return v * 20;
        });
        addRenderableWidget(fillSpeedSlider);

        // --- Target block setting ---
        int leftPadding = 60;
        int rightPadding = 30;
        int width = COMP_WIDTH - leftPadding - rightPadding;
        // Uses the same 60/30 padding as the Slice screen. GetRowY() is called for the box whether
        // or not it will be visible.
        targetBlockBox = new EditBox(font, leftPos + leftPadding + MARGIN, GetRowY(), width, 20, Component.literal("Preserve Block"));
        targetBlockBox.setResponder(this::onBlockNameChanged);
        targetBlockBox.setValue(options.block.getName().getString());
        targetBlockBox.setTooltip(Tooltip.create(Component.literal("Block to fill non-surface hole positions with.")));
        // Hidden unless preserve mode is on. A hidden EditBox cannot consume input, which changes
        // how keyPressed routes keys.
        targetBlockBox.setVisible(options.preserveMode);
        addRenderableWidget(targetBlockBox);

        String preserveText = "Preserve: " + (options.preserveMode ? "On" : "Off");
        // Placed at the panel's bottom-left, 90 by 20 px, independent of GetRowY(). For example,
        // with imageHeight 200 and MARGIN 8, its top is topPos + 172.
        preserveToggle = Button.builder(Component.literal(preserveText), b -> OnTogglePreserve())
                .bounds(leftPos + MARGIN, topPos + imageHeight - MARGIN - 20, 90, 20)
                .build();
        preserveToggle.setTooltip(Tooltip.create(Component.literal("If True, non-surface positions will be filled with the block specified.")));
        addRenderableWidget(preserveToggle);
    }

    @Override
    void ResetData() {
        options.Reset();
        // Resets this screen's options but prints whatever GetOptions() returns, which is looked up
        // again by Type() rather than read from this field.
        GetOptions().Print();
    }

    @Override
    void ResetVisuals() {

        diamSlider.SetActualValue(options.diameter);
        volSlider.SetActualValue(options.volume);
        undoSlider.SetActualValue(options.undoTimer);
        fillSpeedSlider.SetActualValue(options.fillSpeed);
        targetBlockBox.setValue(options.block.getName().getString());
        // Visibility and the toggle's label have to be reapplied because a reset may change
        // preserveMode.
        targetBlockBox.setVisible(options.preserveMode);
        preserveToggle.setMessage(Component.literal("Preserve: " + (options.preserveMode ? "On" : "Off")));
    }

    void onBlockNameChanged(String name) {
        // An unresolvable or rejected name keeps the previous block, so partial text while typing
        // does not change the selection.
        Block tryBlock = H.TryGetBlockByString(name);
        if (tryBlock != null && HoleUtil.IsValidSelectableBlock(tryBlock)) {
            options.block = tryBlock;
            LocalPlayerOptions.PushBlock(Type(), tryBlock);
        }
    }

    @Override
    public void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.extractContents(guiGraphics, mouseX, mouseY, partialTick);
        Block block = options.block;
        if (block == null) {
            block = Blocks.DIRT;
        }
        ItemStack stack = new ItemStack(block);

        // Render the item using guiGraphics
        int x = leftPos + imageWidth - 20 - MARGIN;
        int y = targetBlockBox.getY() + 2;
        // The icon and label are drawn only in preserve mode, matching the box's visibility; the
        // stack is built either way.
        if (options.preserveMode) {
            guiGraphics.item(stack, x, y);
            guiGraphics.text(font, "Preserve", leftPos + MARGIN, y + 4, 0xFFFFFFFF);
        }
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        // Closes the container on Escape before the chained return, since a focused box would
        // otherwise consume the key.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE) {
            this.minecraft.player.closeContainer();
        }
        // While the box is hidden it cannot consume input, so keys pass to the base screen unless
        // the box itself handled the event.
        return targetBlockBox.keyPressed(event) ||  targetBlockBox.canConsumeInput() || super.keyPressed(event);
    }

    void OnTogglePreserve() {
        // Flips the flag in the options object, then brings the box visibility and the button
        // label into line with it.
        options.preserveMode = !options.preserveMode;
        String preserveText = "Preserve: " + (options.preserveMode ? "On" : "Off");
        targetBlockBox.setVisible(options.preserveMode);
        preserveToggle.setMessage(Component.literal(preserveText));
        // Pushes the options for Type() as a whole, unlike the slider and block callbacks, which
        // push one field each.
        LocalPlayerOptions.Push(Type());
    }
}
