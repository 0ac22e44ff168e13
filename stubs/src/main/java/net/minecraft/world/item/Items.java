// Stand-in for Minecraft's Items: air, the diamond, and a BlockItem for every vanilla block except air, water and lava.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    private Items() {}

    /** Every vanilla item in creation order, by path. BuiltInRegistries reads this; nothing here touches the registries. */
    public static final Map<String, Item> VANILLA = new LinkedHashMap<>();

    private static Item reg(String name, Function<Item.Properties, Item> factory) {
        Item item = factory.apply(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name))));
        VANILLA.put(name, item);
        return item;
    }

    public static final Item AIR = reg("air", Item::new);

    static {
        Set<Block> none = Set.of(Blocks.AIR, Blocks.WATER, Blocks.LAVA);
        // The game registers each item by hand, so some blocks have no item or share one; this
        // stub makes one BlockItem per entry of Blocks.VANILLA, named like the block.
        Blocks.VANILLA.forEach((name, block) -> { if (!none.contains(block)) reg(name, p -> new BlockItem(block, p)); });
    }

    private static Item of(Block block) { return Item.BY_BLOCK.get(block); }

    public static final Item DIAMOND = reg("diamond", Item::new);
    public static final Item STONE = of(Blocks.STONE);
    public static final Item DIRT = of(Blocks.DIRT);
    public static final Item COBBLESTONE = of(Blocks.COBBLESTONE);
    public static final Item SAND = of(Blocks.SAND);
    public static final Item GRAVEL = of(Blocks.GRAVEL);
    public static final Item OAK_PLANKS = of(Blocks.OAK_PLANKS);
    public static final Item GLASS = of(Blocks.GLASS);
    public static final Item TORCH = of(Blocks.TORCH);
    public static final Item CHEST = of(Blocks.CHEST);
    public static final Item REDSTONE_BLOCK = of(Blocks.REDSTONE_BLOCK);
    public static final Item AMETHYST_BLOCK = of(Blocks.AMETHYST_BLOCK);
}
