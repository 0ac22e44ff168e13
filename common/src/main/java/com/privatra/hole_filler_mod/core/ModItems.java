/*
 * Registers the mod's items in one Architectury deferred register and places each one in the mod's
 * creative tab. The eight thrown fillers go through RegisterFiller, each paired with its
 * FillerType and limited to a stack of one. The pack and inventory sync also stack to one via
 * SingleProp, while the hole maker, catalysts and filler core use Prop and keep the default stack
 * size. Throwables returns the eight fillers as a list once registration has run.
 */
package com.privatra.hole_filler_mod.core;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.items.ItemCatalyst;
import com.privatra.hole_filler_mod.items.ItemFillerChoice;
import com.privatra.hole_filler_mod.items.ItemFillerDark;
import com.privatra.hole_filler_mod.items.ItemFillerLava;
import com.privatra.hole_filler_mod.items.ItemFillerLight;
import com.privatra.hole_filler_mod.items.ItemFillerSimple;
import com.privatra.hole_filler_mod.items.ItemFillerSlice;
import com.privatra.hole_filler_mod.items.ItemFillerSmart;
import com.privatra.hole_filler_mod.items.ItemFillerWater;
import com.privatra.hole_filler_mod.items.ItemHoleMaker;
import com.privatra.hole_filler_mod.items.ItemInventorySync;
import com.privatra.hole_filler_mod.items.ItemPack;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public class ModItems {

    /**
     * Declared before the entries, which call ITEMS.register while the static fields are
     * initialised in order.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create("hole_filler_mod", Registries.ITEM);

    public static final RegistrySupplier<Item> filler =
            RegisterFiller("throwable_hole_filler",  (p) -> new ItemFillerSimple(p, FillerType.Basic));

    public static final RegistrySupplier<Item> filler_choice =
            RegisterFiller("throwable_hole_filler_balanced", (p) -> new ItemFillerChoice(p, FillerType.Choice));
    public static final RegistrySupplier<Item> filler_smart =
            RegisterFiller("throwable_hole_filler_smart", (p) -> new ItemFillerSmart(p, FillerType.Smart));
    public static final RegistrySupplier<Item> filler_water =
            RegisterFiller("throwable_hole_filler_water", (p) -> new ItemFillerWater(p, FillerType.Water));
    public static final RegistrySupplier<Item> filler_lava =
            RegisterFiller("throwable_hole_filler_lava", (p) -> new ItemFillerLava(p, FillerType.Lava));
    public static final RegistrySupplier<Item> filler_light =
            RegisterFiller("throwable_hole_filler_light",  (p) -> new ItemFillerLight(p, FillerType.Light));
    public static final RegistrySupplier<Item> filler_dark =
            RegisterFiller("throwable_hole_filler_dark", (p) -> new ItemFillerDark(p, FillerType.Dark));
    public static final RegistrySupplier<Item> filler_slice =
            RegisterFiller("throwable_hole_filler_balanced_slice", (p) -> new ItemFillerSlice(p, FillerType.Slice));

    public static final RegistrySupplier<Item> throwable_pack =
            ITEMS.register("throwable_pack", () -> new ItemPack(SingleProp("throwable_pack")));

    public static final RegistrySupplier<Item> inventory_sync =
            ITEMS.register("inventory_sync", () -> new ItemInventorySync(SingleProp("inventory_sync")));

    public static final RegistrySupplier<Item> maker =
            ITEMS.register("throwable_hole_maker", () -> new ItemHoleMaker(Prop("throwable_hole_maker")));

    /**
     * Three ItemCatalyst instances that differ only in id and in the int passed, which is 2, 1 and
     * 0 in that order.
     */
    public static final RegistrySupplier<Item> catalyst_1 =
            ITEMS.register("catalyst_1", () -> new ItemCatalyst(Prop("catalyst_1"), 2));
    public static final RegistrySupplier<Item> catalyst_2 =
            ITEMS.register("catalyst_2", () -> new ItemCatalyst(Prop("catalyst_2"), 1));
    public static final RegistrySupplier<Item> catalyst_3 =
            ITEMS.register("catalyst_3", () -> new ItemCatalyst(Prop("catalyst_3"), 0));

    public static final RegistrySupplier<Item> filler_core =
            ITEMS.register("filler_core", () -> new Item(Prop("filler_core")));

    /**
     * The block is fetched only when this supplier runs, so the block register must already have
     * been processed by then. The item reuses the block's id and stacks to 64 explicitly.
     */
    public static final RegistrySupplier<Item> block_area_protection =
            ITEMS.register("block_area_protection", () -> new
                BlockItem(ModBlocks.block_area_protection.get(), new Item.Properties().stacksTo(64).arch$tab(ModTabs.tab).setId(H.ItemKey("block_area_protection"))));

    /**
     * The factory receives single-stack properties that already carry this id, so callers only
     * choose the item class and FillerType.
     */
    public static RegistrySupplier<Item> RegisterFiller(String id, Function<Item.Properties, Item> factory){
        return ITEMS.register(id, () -> factory.apply(SingleProp(id)));
    }

    /**
     * Builds a fresh Properties on each call, so each item's setId stays its own, and adds
     * stacksTo(1).
     */
    static Item.Properties SingleProp(String id){
        return new Item.Properties().stacksTo(1).arch$tab(ModTabs.tab).setId(H.ItemKey(id));
    }

    /**
     * Same as SingleProp but leaves the stack size at the Properties default.
     */
    static Item.Properties Prop(String id){
        return new Item.Properties().arch$tab(ModTabs.tab).setId(H.ItemKey(id));
    }

    /**
     * Calls get on each supplier, so it works only after the items are registered. Arrays.asList
     * gives a fixed-size list in registration order, where add or remove throws. The hole maker,
     * pack and sync item are not included.
     */
    public static final List<Item> Throwables(){
        return Arrays.asList(filler.get(), filler_choice.get(),
                filler_smart.get(), filler_water.get(), filler_lava.get(),
                filler_light.get(), filler_dark.get(), filler_slice.get());
    }

}
