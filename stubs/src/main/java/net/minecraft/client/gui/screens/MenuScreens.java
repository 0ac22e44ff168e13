// Stand-in for Minecraft's MenuScreens: maps menu types to screen factories and opens the client screen for a menu.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuScreens {
    private MenuScreens() {}

    @FunctionalInterface
    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U create(T menu, Inventory inventory, Component title);
    }

    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> FACTORIES = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (FACTORIES.containsKey(type)) throw new IllegalStateException("Duplicate screen registration for " + type);
        FACTORIES.put(type, factory);
    }

    /** Host reader: whether a screen factory is registered for the type. */
    public static boolean hasScreen(MenuType<?> type) { return FACTORIES.containsKey(type); }

    /**
     * Builds the client menu (type.create(id, player inventory)) and its screen, and opens it.
     * Returns the screen, or null when no factory is registered or there is no local player.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends AbstractContainerMenu> Screen create(MenuType<T> type, Minecraft mc, int id, Component title) {
        ScreenConstructor factory = FACTORIES.get(type);
        if (factory == null || mc.player == null) {
            System.out.println("[client] no screen registered for menu type " + type);
            return null;
        }
        Inventory inv = mc.player.getInventory();
        T menu = type.create(id, inv);
        Screen screen = factory.create(menu, inv, title);
        // The game sets containerMenu before setScreen; here the replaced screen's removed() still
        // sees the old menu.
        mc.setScreen(screen);
        mc.player.containerMenu = menu;
        return screen;
    }
}
