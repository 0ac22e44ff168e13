// Stand-in for Minecraft's Gui (the in-game HUD): only answers which screen is open.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    /** The open screen, or null. */
    public Screen screen() { return minecraft.screen; }
}
