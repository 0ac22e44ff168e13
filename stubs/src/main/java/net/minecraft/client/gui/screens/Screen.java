// Stand-in for Minecraft's Screen: holds widgets (children/renderables), routes clicks, drags and keys, and records drawing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    /** Widgets that take input, in the order they were added. */
    private final List<GuiEventListener> children = new ArrayList<>();
    /** Widgets that are drawn, in the order they were added. */
    public final List<Renderable> renderables = new ArrayList<>();
    private GuiEventListener focused;
    private boolean dragging;

    protected Screen(Component title) { this.title = title; }

    public Component getTitle() { return title; }

    /** Sets the screen up for a window of the given size: clears the widgets and runs init(). */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        children.clear();
        renderables.clear();
        setFocused(null);
        init();
    }

    protected void init() {}

    public List<GuiEventListener> children() { return children; }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends GuiEventListener> T addWidget(T widget) { children.add(widget); return widget; }

    protected void removeWidget(GuiEventListener widget) {
        children.remove(widget);
        if (widget instanceof Renderable r) renderables.remove(r);
        if (focused == widget) setFocused(null);
    }

    public GuiEventListener getFocused() { return focused; }

    public void setFocused(GuiEventListener listener) {
        if (focused != null && focused != listener) focused.setFocused(false);
        focused = listener;
        if (listener != null) listener.setFocused(true);
    }

    public boolean isDragging() { return dragging; }
    public void setDragging(boolean dragging) { this.dragging = dragging; }

    /** Gives the click to the first widget under the mouse that takes it; that widget gets the focus. */
    public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.mouseClicked(event, isDoubleClick)) {
                setFocused(child);
                if (event.button() == 0) dragging = true;
                return true;
            }
        }
        setFocused(null);
        return false;
    }

    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 0) dragging = false;
        return focused != null && focused.mouseReleased(event);
    }

    /** A drag goes to the focused widget while the button is held after a click on it. */
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        return focused != null && dragging && event.button() == 0 && focused.mouseDragged(event, dragX, dragY);
    }

    /** The focused widget first; Escape then closes the screen. */
    public boolean keyPressed(KeyEvent event) {
        // The game checks Escape before the focused widget and also moves focus with Tab and
        // arrows; here the widget sees Escape first.
        if (focused != null && focused.keyPressed(event)) return true;
        if (event.key() == 256 && shouldCloseOnEsc()) { onClose(); return true; }
        return false;
    }

    public boolean charTyped(char c) { return focused != null && focused.charTyped(c); }

    public boolean shouldCloseOnEsc() { return true; }

    public void onClose() { if (minecraft != null) minecraft.setScreen(null); }

    /** Called by Minecraft.setScreen when another screen (or none) replaces this one. */
    public void removed() {}

    public void tick() {}

    /** Records the widgets' drawing. */
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : List.copyOf(renderables)) r.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
