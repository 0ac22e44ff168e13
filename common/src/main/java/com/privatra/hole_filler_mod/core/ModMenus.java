/*
 * Registers the menu types for the eight filler variants and the pack in one Architectury deferred
 * register. Each MenuType wraps a reference taking a window id and the player inventory, which the
 * game calls on the client to rebuild the menu when the server opens it. Every type is enabled
 * under the default feature flags.
 */
package com.privatra.hole_filler_mod.core;

import com.privatra.hole_filler_mod.menu.FillerMenuChoice;
import com.privatra.hole_filler_mod.menu.FillerMenuDark;
import com.privatra.hole_filler_mod.menu.FillerMenuLava;
import com.privatra.hole_filler_mod.menu.FillerMenuLight;
import com.privatra.hole_filler_mod.menu.FillerMenuSimple;
import com.privatra.hole_filler_mod.menu.FillerMenuSlice;
import com.privatra.hole_filler_mod.menu.FillerMenuSmart;
import com.privatra.hole_filler_mod.menu.FillerMenuWater;
import com.privatra.hole_filler_mod.menu.PackMenu;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;

public class ModMenus {
    /**
     * Declared first so it exists before the entries below register through it during static
     * initialisation.
     */
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create("hole_filler_mod", Registries.MENU);

    /**
     * Uses the diamond form; the other entries spell out the type argument, which yields the same
     * MenuType.
     */
    public static final RegistrySupplier<MenuType<FillerMenuSimple>> filler_menu_simple =
            MENUS.register("filler_menu_simple", () -> new MenuType<>(FillerMenuSimple::new, FeatureFlags.DEFAULT_FLAGS));
    public static final RegistrySupplier<MenuType<FillerMenuChoice>> filler_menu_choice =
            MENUS.register("filler_menu_choice", () -> new MenuType<FillerMenuChoice>(FillerMenuChoice::new, FeatureFlags.DEFAULT_FLAGS));
    public static final RegistrySupplier<MenuType<FillerMenuSmart>> filler_menu_smart =
            MENUS.register("filler_menu_smart", () -> new MenuType<FillerMenuSmart>(FillerMenuSmart::new, FeatureFlags.DEFAULT_FLAGS));
    public static final RegistrySupplier<MenuType<FillerMenuWater>> filler_menu_water =
            MENUS.register("filler_menu_water", () -> new MenuType<FillerMenuWater>(FillerMenuWater::new, FeatureFlags.DEFAULT_FLAGS));
    public static final RegistrySupplier<MenuType<FillerMenuLava>> filler_menu_lava =
            MENUS.register("filler_menu_lava", () -> new MenuType<FillerMenuLava>(FillerMenuLava::new, FeatureFlags.DEFAULT_FLAGS));
    public static final RegistrySupplier<MenuType<FillerMenuLight>> filler_menu_light =
            MENUS.register("filler_menu_light", () -> new MenuType<FillerMenuLight>(FillerMenuLight::new, FeatureFlags.DEFAULT_FLAGS));
    public static final RegistrySupplier<MenuType<FillerMenuDark>> filler_menu_dark =
            MENUS.register("filler_menu_dark", () -> new MenuType<FillerMenuDark>(FillerMenuDark::new, FeatureFlags.DEFAULT_FLAGS));
    public static final RegistrySupplier<MenuType<FillerMenuSlice>> filler_menu_slice =
            MENUS.register("filler_menu_slice", () -> new MenuType<FillerMenuSlice>(FillerMenuSlice::new, FeatureFlags.DEFAULT_FLAGS));

    /**
     * The pack menu's client-side instance comes from PackMenu.createContainerClientSide instead
     * of a constructor, so that method must match the (int, Inventory) shape.
     */
    public static final RegistrySupplier<MenuType<PackMenu>> pack_menu =
            MENUS.register("pack_menu", () -> new MenuType<PackMenu>(PackMenu::createContainerClientSide, FeatureFlags.DEFAULT_FLAGS));

}
