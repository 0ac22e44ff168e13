/*
 * Integer slider that keeps the base slider's 0–1 position and maps it onto the integer range min
 * to max for display and callbacks. SetActualValue turns an integer into a position and refreshes
 * the label. ActualValue turns the position back into an integer with rounding and clamping, and
 * applyValue hands that integer to onValueChange. An optional converter changes only the number
 * shown, never the value passed to the callback.
 */
package com.privatra.hole_filler_mod.screen.widgets;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class IntSlider extends Slider {

    /**
     * Integer bounds of the range: position 0 maps to min and position 1 maps to max.
     */
    public int min = 0, max = 100;
    Consumer<Integer> onValueChange;
    Function<Integer,Integer> converter;

    public IntSlider(int x, int y, int width, String prefix, String suffix, String color, int value, int min, int max, Consumer<Integer> onValueChange) {
        super(x, y, width, prefix, suffix, color, value);
        this.min = min;
        this.max = max;
        this.onValueChange = onValueChange;
        // The base constructor stored the raw integer as the position, so this replaces it with
        // the normalized 0–1 value and rebuilds the label.
        SetActualValue(value);
    }

    public void VisualConverter(Function<Integer, Integer> converter) {
        this.converter = converter;
        // Re-applies the current value so the label is redrawn through the new converter.
        SetActualValue(ActualValue());
    }

    int ActualValue() {
        return MapF2I((float) this.value, 0.0f, 1.0f, min, max, true);
    }
    public void SetActualValue(int value) {
        this.value = ToZeroOne(value);
        this.updateMessage();
    }
    double ToZeroOne(int value) {
        return MapI2F(value, min, max, 0, 1, true);
    }

    @Override
    Component GetDisplayComponent() {

        String grey = "§7";

        MutableComponent label = Component.literal(this.prefix);

        int visualValue = converter == null ? ActualValue() : converter.apply(ActualValue());

        MutableComponent value = Component.literal(this.color + visualValue);

        MutableComponent suffix = Component.literal(grey + this.suffix);

        return label.append(value).append(suffix);
    }

    @Override
    protected void applyValue() {
        this.onValueChange.accept(ActualValue());
    }

    /**
     * Rounds to the nearest integer, e.g. position 0.5 with range 0–100 gives 50.
     */
    public static int MapF2I(float n, float a, float b, int x, int y, boolean clamp) {
        float delta = (n - a) * (y - x) / (b - a);
        float result = x + delta;
        int rounded = Math.round(result);
        if (clamp) return Clamp(rounded, x, y);
        return rounded;
    }

    /**
     * Example: 25 in range 0–100 gives 0.25. With clamp set, values outside the range become 0 or
     * 1.
     */
    public static float MapI2F(int n, int x, int y, float a, float b, boolean clamp) {
        float delta = (n - x) * (b - a) / (y - x);
        float result = a + delta;
        if (clamp) return Clamp(result, a, b);
        return result;
    }

    public static int Clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float Clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
