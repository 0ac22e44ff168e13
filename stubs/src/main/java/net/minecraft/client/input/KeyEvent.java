// Stand-in for Minecraft's KeyEvent: a key press (GLFW key code, scan code, modifier bits).
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {
    /** Host driver: a press of one key with no modifiers. */
    public KeyEvent(int key) { this(key, 0, 0); }
}
