/*
 * Each check is true when either the left or the right key of its pair is down, and false whenever
 * the client has no window.
 */
package com.privatra.hole_filler_mod.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.Minecraft;

/**
 * Reads the live key state of the game window so callers can branch on
 * Ctrl/Shift/Alt.
 */
public final class ModifierKeys {

  private ModifierKeys() {
  }

  /**
   * Looked up on every call rather than cached, so each check reads the current window.
   */
  private static Window window() {
    return Minecraft.getInstance().getWindow();
  }

  public static boolean isControlDown() {
    Window win = window();
    if (win == null) {
      return false;
    }
    return InputConstants.isKeyDown(win, InputConstants.KEY_LCONTROL)
        || InputConstants.isKeyDown(win, InputConstants.KEY_RCONTROL);
  }

  public static boolean isShiftDown() {
    Window win = window();
    if (win == null) {
      return false;
    }
    return InputConstants.isKeyDown(win, InputConstants.KEY_LSHIFT)
        || InputConstants.isKeyDown(win, InputConstants.KEY_RSHIFT);
  }

  public static boolean isAltDown() {
    Window win = window();
    if (win == null) {
      return false;
    }
    return InputConstants.isKeyDown(win, InputConstants.KEY_LALT)
        || InputConstants.isKeyDown(win, InputConstants.KEY_RALT);
  }
}
