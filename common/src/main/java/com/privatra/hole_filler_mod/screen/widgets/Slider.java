/*
 * Slider button of fixed height 20 whose label is a prefix, then the value in the given color
 * code, then a grey suffix. updateMessage rebuilds the label through GetDisplayComponent, which
 * subclasses override to change the number shown. Moving the slider has no effect unless a
 * subclass overrides applyValue.
 */
package com.privatra.hole_filler_mod.screen.widgets;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class Slider extends AbstractSliderButton {

    String prefix = "";
    String suffix = "";
    String color;

    public Slider(int x, int y, int width, String prefix, String suffix, String color, double value) {
        super(x, y, width, 20, Component.literal(prefix + (int)value + suffix), value);
        this.prefix = prefix;
        this.suffix = suffix;
        this.color = color;
    }

    @Override
    protected void updateMessage() {
        this.setMessage(this.GetDisplayComponent());
    }

    @Override
    protected void applyValue() {
        // does nothing
    }

    Component GetDisplayComponent() {

        String grey = "§7";

        MutableComponent label = Component.literal(this.prefix);

        MutableComponent value = Component.literal(this.color + (int)this.value);

        MutableComponent suffix = Component.literal(grey + this.suffix);

        return label.append(value).append(suffix);
    }
}
