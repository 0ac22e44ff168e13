/*
 * Registers the mod's single creative tab, titled by a translation key. Its icon supplier fetches
 * the basic filler item only when the icon is needed, so the mutual references between this class
 * and ModItems never force an item to be built during class initialisation.
 */
package com.privatra.hole_filler_mod.core;

import dev.architectury.registry.CreativeTabRegistry;
import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class ModTabs {

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create("hole_filler_mod", Registries.CREATIVE_MODE_TAB);

    public static final RegistrySupplier<CreativeModeTab> tab =
            TABS.register("hfm_tab", () -> CreativeTabRegistry.create(Component.translatable("item_group.hole_filler_mod.tab"),
                    () -> new ItemStack(ModItems.filler.get())));

}
