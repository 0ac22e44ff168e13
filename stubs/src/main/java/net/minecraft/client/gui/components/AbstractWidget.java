// Stand-in for Minecraft's AbstractWidget: a rectangle with a label that can be hovered, clicked, dragged and focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A rectangle with a label that takes left clicks and drags while visible and active, and records
 * itself as a box and text.
 */
public abstract class AbstractWidget implements GuiEventListener, Renderable {
    private int x, y, width, height;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;
    public boolean visible = true;
    public boolean active = true;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public void setPosition(int x, int y) { this.x = x; this.y = y; }
    public void setWidth(int width) { this.width = width; }

    public Component getMessage() { return message; }
    public void setMessage(Component message) { this.message = message; }
    public Tooltip getTooltip() { return tooltip; }
    public void setTooltip(Tooltip tooltip) { this.tooltip = tooltip; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isActive() { return visible && active; }

    @Override public void setFocused(boolean focused) { this.focused = focused; }
    @Override public boolean isFocused() { return focused; }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
        if (!isActive() || event.button() != 0 || !isMouseOver(event.x(), event.y())) return false;
        // No click sound is played here, unlike the game's widget, which plays one before onClick.
        onClick(event, isDoubleClick);
        return true;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        if (!isActive() || event.button() != 0) return false;
        onDrag(event, dragX, dragY);
        return true;
    }

    protected void onClick(MouseButtonEvent event, boolean isDoubleClick) {}
    protected void onDrag(MouseButtonEvent event, double dragX, double dragY) {}

    /** Records the widget as a box with its label. */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        if (!visible) return;
        // Only a flat box and the label are recorded; the game's widget draws textured sprites and
        // shows its tooltip, which here is stored but never shown.
        graphics.fill(x, y, x + width, y + height, active ? 0xFF404040 : 0xFF202020);
        if (message != null) graphics.text(null, message, x + 4, y + (height - 8) / 2, 0xFFFFFFFF, true);
    }
}
