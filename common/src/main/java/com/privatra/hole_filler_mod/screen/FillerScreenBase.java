/*
 * Base container screen for the filler items: it centers a 256 by 256 panel, lets a subclass add
 * its rows in Build, and adds a client display toggle and a Reset button along the bottom edge.
 * Subclasses pick their option set by overriding Type, and lay rows out top to bottom by calling
 * GetRowY once per widget, which works because init zeroes rowIndex before Build. Reset runs
 * ResetData, PushOptions and ResetVisuals in that order, and the toggle saves the client config
 * and sends the particle setting to the server.
 */
package com.privatra.hole_filler_mod.screen;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.config.ClientConfigData;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsBase;
import com.privatra.hole_filler_mod.menu.FillerMenuSimple;
import com.privatra.hole_filler_mod.network.C2SParticlesSyncMessage;
import com.privatra.hole_filler_mod.screen.widgets.Slider;
import com.privatra.hole_filler_mod.util.FillerInfo;

import dev.architectury.networking.NetworkManager;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class FillerScreenBase extends AbstractContainerScreen<FillerMenuSimple>
{
	private static final Identifier TEXTURE = H.ResLoc("textures/screens/filler_screen.png");

	static int ROW_START = 30;
	static int ROW_HEIGHT = 20;
	static int MARGIN = 10;
	/**
	 * Overwritten in init with imageWidth minus 20, leaving a 10-pixel margin on each side; 256
	 * gives 236.
	 */
	int COMP_WIDTH = 200;
	int rowIndex = 0;

    /**
     * Subclasses override this; GetOptions, PushOptions and the header icon all key on it.
     */
    public FillerType Type() { return FillerType.Basic; }

	public FillerScreenBase(FillerMenuSimple menu, Inventory playerInventory, Component title)
    {
		super(menu, playerInventory, title, 256, 256);
	}

	FillerOptionsBase GetOptions() { return LocalPlayerOptions.Get(Type()); }

	void PushOptions() { LocalPlayerOptions.Push(Type()); }

	@Override
	protected void init()
	{
		// Center window
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;

		// Center title
		titleLabelX = (imageWidth - font.width(title)) / 2;
		titleLabelY = 60;

		COMP_WIDTH = imageWidth - 20;
		// Zeroed on every init, so a second init, such as after a window resize, lays rows out
		// from the top again instead of below the previous ones.
		rowIndex = 0;

		Build();

		// Sits left of the Reset button: 50 for the Reset width, then 70 for this button's 60 width
		// and a 10 gap, with both on the bottom margin.
		clientToggleButton = Button.builder(Component.literal(GetClientConfigString()), button -> OnClientToggle()).bounds(leftPos + imageWidth - MARGIN - 50 - 70, topPos + imageHeight - MARGIN - 20, 60, 20).build();
		addRenderableWidget(clientToggleButton);
		clientToggleButton.setTooltip(Tooltip.create(Component.literal("Toggle Client Config")));

		Button resetButton = Button.builder(Component.literal("Reset"), button -> OnReset()).bounds(leftPos + imageWidth - MARGIN - 50, topPos + imageHeight - MARGIN - 20, 50, 20).build();
		addRenderableWidget(resetButton);
	}

	void Build()
	{
	}


    Button clientToggleButton;


    /**
     * The options are reset before they are pushed, so the defaults are what gets sent, and the
     * widgets are moved only afterwards to match them.
     */
    void OnReset()
    {
	    ResetData();
	    PushOptions();
	    ResetVisuals();
    }

	void ResetData() { GetOptions().Reset(); }
	void ResetVisuals() { }

	String GetClientConfigString()
	{
		ClientConfigData cd = HfmConfig.GetClientData();
		// A missing client config reads as None, the same label as both flags off.
		if (cd == null) return "None";

		boolean progress = cd.show_progress_overlay.value;
		boolean particles = cd.show_particles.value;

		if (progress)
		{
			if (particles) return "Both";
			return "Progress";
		}
		else
		{
			if (particles) return "Particles";
			return "None";
		}
	}

	// Cycles None -> Progress -> Particles -> Both -> None
	void OnClientToggle()
	{
		ClientConfigData cd = HfmConfig.GetClientData();
		if (cd == null) return;

		boolean progress = cd.show_progress_overlay.value;
		boolean particles = cd.show_particles.value;

		if (progress)
		{
			if (!particles)
			{
				cd.show_progress_overlay.value = false;
				cd.show_particles.value = true;
			}
			else
			{
				cd.show_progress_overlay.value = false;
				cd.show_particles.value = false;
			}
		}
		else
		{
			if (particles)
			{
				// Only the overlay flag is set here, as particles are already on, which gives
				// Both.
				cd.show_progress_overlay.value = true;
			}
			else
			{
				cd.show_progress_overlay.value = true;
				cd.show_particles.value = false;
			}

		}

		HfmConfig.Client.Save();

		clientToggleButton.setMessage(Component.literal(GetClientConfigString()));

		// Only the particle flag goes to the server; the progress overlay setting stays in the
		// saved client config.
		C2SParticlesSyncMessage message = new C2SParticlesSyncMessage(cd.show_particles.value);
		NetworkManager.sendToServer(message);
	}


	/**
	 * The filler screens' panel: a dark fill with a one-pixel border. The pack screen uses it too.
	 */
	public static void DrawPanel(GuiGraphicsExtractor guiGraphics, int left, int top, int imageWidth, int imageHeight)
	{
		int color = ARGB.color(255, 26, 29, 43);
		int border = ARGB.color(255, 4, 4, 6);
		guiGraphics.fill(left, top, left + imageWidth, top + imageHeight, color);
		guiGraphics.fill(left, top, left + imageWidth, top + 1, border); // top
		guiGraphics.fill(left, top + imageHeight - 1, left + imageWidth, top + imageHeight, border); // bottom
		guiGraphics.fill(left, top, left + 1, top + imageHeight, border); // left
		guiGraphics.fill(left + imageWidth - 1, top, left + imageWidth, top + imageHeight, border); // right
	}

	@Override
	public void extractContents(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick)
	{
		// Draw fill color and border
		int left = (width - imageWidth) / 2;
		int top = (height - imageHeight) / 2;
		// Drawn before super.extractContents so the widgets render over the panel.
		DrawPanel(guiGraphics, left, top, imageWidth, imageHeight);

		super.extractContents(guiGraphics, mouseX, mouseY, partialTick);

		// Show icon
		ItemStack stack = FillerInfo.GetStack(Type());
		int iconSize = 16;

		// Centers the 16-pixel icon: with imageWidth 256 it sits at leftPos + 120, 7 pixels below
		// the top edge.
		int absX = leftPos + imageWidth / 2 - iconSize / 2;
		int absY =  topPos + 7;

		guiGraphics.item(stack, absX, absY);
	}

	// Draw title
	@Override
	protected void extractLabels(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY)
	{
		int color = ARGB.color(255, 255, 255, 255);
		guiGraphics.text(font, title, titleLabelX, titleLabelY, color, false);
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick)
	{
		// The click is reported as handled whatever super returns.
		super.mouseClicked(event, isDoubleClick);

		return true;
	}

	@Override
	public boolean mouseDragged(MouseButtonEvent event, double mouseX, double mouseY) {
		// While a slider or edit box has focus, drags go straight to it instead of through super.
		if (getFocused() != null && (getFocused() instanceof Slider || getFocused() instanceof EditBox)) {
			return this.getFocused().mouseDragged(event, mouseX, mouseY);
		}

		return super.mouseDragged(event, mouseX, mouseY);
	}

	int GetRowY()
	{
		int top = (height - imageHeight) / 2;
		// rowIndex++ claims the current row, so each call returns the next one down. Rows are 25
		// apart (20 height plus half the margin); with height 300 and imageHeight 256, top is 22,
		// row 0 is 50 + 30 + 22 + 10 = 112 and row 1 is 137.
		return 50 + ROW_START + top + 10 + (ROW_HEIGHT + MARGIN / 2) * rowIndex++;
	}
}
