// Stand-in for Minecraft's AbstractContainerScreen: a screen for a container menu with a centred image area, labels and slot items.
package net.minecraft.client.gui.screens.inventory;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Inventory playerInventory;
    protected final Component playerInventoryTitle;
    protected int imageWidth, imageHeight;
    protected int leftPos, topPos;
    protected int titleLabelX = 8, titleLabelY = 6;
    protected int inventoryLabelX = 8, inventoryLabelY;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title, int imageWidth, int imageHeight) {
        super(title);
        this.menu = menu;
        this.playerInventory = playerInventory;
        this.playerInventoryTitle = Component.literal("Inventory");
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.inventoryLabelY = imageHeight - 94;
    }

    public T getMenu() { return menu; }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    /** Host reader: the image area's corner. */
    public int getLeftPos() { return leftPos; }
    public int getTopPos() { return topPos; }

    /** Records the widgets, then (offset to the image corner) the slot items and the labels. */
    @Override
    public void extractContents(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractContents(graphics, mouseX, mouseY, partialTick);
        graphics.pushPose();
        graphics.translate(leftPos, topPos);
        for (Slot slot : menu.slots) {
            ItemStack stack = slot.getItem();
            if (!stack.isEmpty()) graphics.item(stack, slot.x, slot.y);
        }
        extractLabels(graphics, mouseX - leftPos, mouseY - topPos);
        graphics.popPose();
    }

    protected void extractLabels(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        graphics.text(font, title, titleLabelX, titleLabelY, 0xFF404040, false);
        graphics.text(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFF404040, false);
    }

    /** Widgets first; otherwise a click on a slot (within its 16 pixels and one around) is a slot click, a quick move with Shift held. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean isDoubleClick) {
        if (super.mouseClicked(event, isDoubleClick)) return true;
        double x = event.x() - leftPos, y = event.y() - topPos;
        // Unlike the game, a click outside every slot does nothing (the game throws the carried
        // stack), and there is no drag-splitting or double-click collection.
        for (Slot slot : menu.slots) {
            if (x >= slot.x - 1 && x < slot.x + 17 && y >= slot.y - 1 && y < slot.y + 17) {
                boolean shift = InputConstants.isKeyDown(minecraft.getWindow(), InputConstants.KEY_LSHIFT)
                        || InputConstants.isKeyDown(minecraft.getWindow(), InputConstants.KEY_RSHIFT);
                slotClicked(slot, slot.index, event.button(), shift ? ClickType.QUICK_MOVE : ClickType.PICKUP);
                return true;
            }
        }
        return false;
    }

    /**
     * As the game's client does with the server's menu: the click is applied to the (integrated) server player's
     * open menu of this id with the same slot index, and that menu's contents come back to this one.
     */
    protected void slotClicked(Slot slot, int slotId, int button, ClickType type) {
        MinecraftServer server = MinecraftServer.getRunning();
        ServerPlayer sp = server == null || minecraft.player == null ? null : server.getPlayerList().getPlayer(minecraft.player.getUUID());
        if (sp == null || sp.containerMenu == null || sp.containerMenu.containerId != menu.containerId) return;
        sp.containerMenu.clicked(slotId, button, type, sp);
        sp.sendContainerContents();
    }

    /** Closing a container screen closes the player's container (which clears the screen). */
    @Override
    public void onClose() {
        if (minecraft != null && minecraft.player != null) minecraft.player.closeContainer();
        else super.onClose();
    }

    /** When the screen goes while its menu is still the player's open menu, that (client) menu is closed here. */
    @Override
    public void removed() {
        // The game's screen calls menu.removed whenever a player exists; here it does so only
        // while this menu is still the open one.
        if (minecraft != null && minecraft.player != null && minecraft.player.containerMenu == menu) {
            minecraft.player.containerMenu = null;
            menu.removed(minecraft.player);
        }
    }
}
