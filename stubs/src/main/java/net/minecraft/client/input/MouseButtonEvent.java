// Stand-in for Minecraft's MouseButtonEvent: a mouse button at a GUI position (button 0 = left).
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {
    /** Host driver: a left-button event at (x, y). */
    public MouseButtonEvent(double x, double y) { this(x, y, 0); }
}
