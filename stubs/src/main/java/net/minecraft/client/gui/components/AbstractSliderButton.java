// Stand-in for Minecraft's AbstractSliderButton: a widget holding a 0..1 value moved by clicking, dragging or arrow keys.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();
    protected abstract void applyValue();

    /** The current 0..1 position. */
    public double getValue() { return value; }

    /** Host driver: move the slider to v (clamped to 0..1); applyValue runs if it changed, then updateMessage. */
    public void setValue(double v) {
        double old = value;
        value = Math.max(0.0, Math.min(1.0, v));
        if (old != value) applyValue();
        updateMessage();
    }

    /** Host driver: what a click or drag at GUI x does (the 4-pixel handle margin on each side is left out of the track). */
    public void setValueFromMouse(double mouseX) {
        setValue((mouseX - (getX() + 4)) / (double) (getWidth() - 8));
    }

    @Override protected void onClick(MouseButtonEvent event, boolean isDoubleClick) { setValueFromMouse(event.x()); }
    @Override protected void onDrag(MouseButtonEvent event, double dragX, double dragY) { setValueFromMouse(event.x()); }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isActive() || !isFocused()) return false;
        double step = 1.0 / Math.max(1, getWidth() - 8);
        if (event.key() == 263) { setValue(value - step); return true; }
        if (event.key() == 262) { setValue(value + step); return true; }
        return false;
    }
}
