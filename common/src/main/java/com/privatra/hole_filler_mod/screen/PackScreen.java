package com.privatra.hole_filler_mod.screen;

import com.privatra.hole_filler_mod.menu.PackMenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * The pack's screen: its nine slots in a row above the player's inventory, drawn in the colours of
 * the filler screens.
 */
public class PackScreen extends AbstractContainerScreen<PackMenu>
{
	public PackScreen(PackMenu menu, Inventory playerInventory, Component title)
	{
		// Sets imageWidth to 176 and imageHeight to 132, the panel size that DrawPanel is given.
		super(menu, playerInventory, title, 176, 132);
	}

	@Override
	public void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick)
	{
		FillerScreenBase.DrawPanel(guiGraphics, leftPos, topPos, imageWidth, imageHeight);

		// A dark square behind each 16-pixel slot, one pixel wider on every side.
		int slotColor = ARGB.color(255, 12, 13, 20);
		for (Slot slot : menu.slots)
		{
			int x = leftPos + slot.x;
			int y = topPos + slot.y;
			// For a slot at x 8 the square covers 7 to 25, an 18-pixel square around the 16-pixel
			// slot.
			guiGraphics.fill(x - 1, y - 1, x + 17, y + 17, slotColor);
		}

		// The items in the slots are drawn by the container screen.
		super.extractContents(guiGraphics, mouseX, mouseY, partialTick);
	}

	// Draw title
	@Override
	protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY)
	{
		int color = ARGB.color(255, 255, 255, 255);
		// The false turns off the text shadow. The inventory label is never drawn, because super
		// is not called.
		guiGraphics.text(font, title, titleLabelX, titleLabelY, color, false);
	}
}
