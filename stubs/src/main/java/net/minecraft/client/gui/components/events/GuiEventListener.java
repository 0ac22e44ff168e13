// Stand-in for Minecraft's GuiEventListener: something on a screen that can take mouse and key input and focus.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

public interface GuiEventListener {
    default boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) { return false; }
    default boolean mouseReleased(MouseButtonEvent event) { return false; }
    default boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) { return false; }
    default boolean keyPressed(KeyEvent event) { return false; }
    default boolean charTyped(char c) { return false; }
    default boolean isMouseOver(double mouseX, double mouseY) { return false; }
    void setFocused(boolean focused);
    boolean isFocused();
}
