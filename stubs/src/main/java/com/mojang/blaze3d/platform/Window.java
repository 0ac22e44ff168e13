// Stand-in for blaze3d's Window: no real window, just a GUI size and the set of keys currently held down.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class Window {
    private final Set<Integer> pressed = new HashSet<>();
    private int guiScaledWidth = 320, guiScaledHeight = 240;

    /** Host driver: hold a key down (GLFW key code). */
    public void press(int key) { pressed.add(key); }

    /** Host driver: let a key go. */
    public void release(int key) { pressed.remove(key); }

    /** Host driver: let every key go. */
    public void releaseAll() { pressed.clear(); }

    public boolean isKeyDown(int key) { return pressed.contains(key); }

    public int getGuiScaledWidth() { return guiScaledWidth; }
    public int getGuiScaledHeight() { return guiScaledHeight; }

    public void setGuiScaledSize(int width, int height) { guiScaledWidth = width; guiScaledHeight = height; }
}
