// Stand-in for Minecraft's GuiGraphicsExtractor: records fill/item/text calls (with a 2D offset stack) instead of drawing.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    public sealed interface Call permits Fill, Item, Text {}
    public record Fill(int x1, int y1, int x2, int y2, int argb) implements Call {}
    public record Item(ItemStack stack, int x, int y) implements Call {}
    public record Text(String text, int x, int y, int color, boolean shadow) implements Call {}

    /** Every recorded call, in order, with positions already offset by the current translation. */
    public final List<Call> calls = new ArrayList<>();
    private final Deque<int[]> offsets = new ArrayDeque<>();
    private int dx, dy;

    /**
     * Corners are kept as given, while the game's fill swaps them so either order covers the same
     * box.
     */
    public void fill(int x1, int y1, int x2, int y2, int argb) { calls.add(new Fill(x1 + dx, y1 + dy, x2 + dx, y2 + dy, argb)); }

    public void item(ItemStack stack, int x, int y) { calls.add(new Item(stack, x + dx, y + dy)); }

    /** Text whose colour has an alpha of 0 is fully transparent and is not drawn, so not recorded. */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        if (color >>> 24 == 0) return;
        calls.add(new Text(text == null ? "" : text.getString(), x + dx, y + dy, color, shadow));
    }

    public void text(Font font, String text, int x, int y, int color) {
        if (color >>> 24 == 0) return;
        calls.add(new Text(text, x + dx, y + dy, color, true));
    }

    public void pushPose() { offsets.push(new int[] {dx, dy}); }
    public void popPose() { int[] o = offsets.pop(); dx = o[0]; dy = o[1]; }
    public void translate(int x, int y) { dx += x; dy += y; }

    /** Host driver: the texts recorded so far. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (Call c : calls) if (c instanceof Text t) out.add(t.text());
        return out;
    }

    /** Host driver: the item stacks recorded so far. */
    public List<ItemStack> items() {
        List<ItemStack> out = new ArrayList<>();
        for (Call c : calls) if (c instanceof Item i) out.add(i.stack());
        return out;
    }
}
