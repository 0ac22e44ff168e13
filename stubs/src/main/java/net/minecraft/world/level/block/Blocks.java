// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names (and a few for tests), with plain facts; entered in BuiltInRegistries as minecraft:<name>.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

/**
 * Builds each listed block once at class load, stores it by name in VANILLA in creation order, and
 * gives it an id in the default namespace. Unlike Minecraft, most of these are plain Block
 * instances with none of their usual behaviour. For example, sand and gravel don't fall, the
 * redstone block gives no signal, and the path and wall blocks are full cubes.
 */
public final class Blocks {
    private Blocks() {}

    /** Every vanilla block in creation order, by path. BuiltInRegistries reads this; nothing here touches the registries. */
    public static final Map<String, Block> VANILLA = new LinkedHashMap<>();

    /** The sixteen colours, in the order used by ColorSet. */
    public static final List<String> COLORS = List.of("white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
            "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black");

    /** One block per colour. */
    public static final class ColorSet {
        private final List<Block> blocks;

        ColorSet(String suffix, Function<Properties, Block> factory, Supplier<Properties> base) {
            List<Block> l = new ArrayList<>();
            for (String c : COLORS) l.add(reg(c + "_" + suffix, factory, base.get()));
            this.blocks = Collections.unmodifiableList(l);
        }

        public List<Block> asList() { return blocks; }
        public Block get(String color) { return blocks.get(COLORS.indexOf(color)); }
        public Block white() { return blocks.get(0); }
    }

    private static Properties p() { return Properties.of(); }
    /**
     * Unlike Minecraft's stone, these properties never require the correct tool for drops.
     */
    private static Properties stone(float hardness) { return p().strength(hardness, 6).instrument(NoteBlockInstrument.BASEDRUM); }
    private static Properties wood() { return p().strength(2, 3).instrument(NoteBlockInstrument.BASS).ignitedByLava(); }

    private static Block reg(String name, Function<Properties, Block> factory, Properties props) {
        Block b = factory.apply(props.setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name))));
        VANILLA.put(name, b);
        return b;
    }
    private static Block reg(String name, Properties props) { return reg(name, Block::new, props); }

    public static final Block AIR = reg("air", AirBlock::new, p().air().replaceable().noCollision().noLootTable());
    public static final Block STONE = reg("stone", stone(1.5f));
    public static final Block GRANITE = reg("granite", stone(1.5f));
    public static final Block DIORITE = reg("diorite", stone(1.5f));
    public static final Block ANDESITE = reg("andesite", stone(1.5f));
    /**
     * Minecraft's grass block spreads and has a snowy property, but here it is a plain block with
     * neither.
     */
    public static final Block GRASS_BLOCK = reg("grass_block", p().strength(0.6f));
    public static final Block DIRT = reg("dirt", p().strength(0.5f));
    public static final Block DIRT_PATH = reg("dirt_path", p().strength(0.65f));
    public static final Block COBBLESTONE = reg("cobblestone", stone(2));
    public static final Block OAK_PLANKS = reg("oak_planks", wood());
    public static final Block SPRUCE_PLANKS = reg("spruce_planks", wood());
    public static final Block BIRCH_PLANKS = reg("birch_planks", wood());
    public static final Block JUNGLE_PLANKS = reg("jungle_planks", wood());
    public static final Block ACACIA_PLANKS = reg("acacia_planks", wood());
    public static final Block DARK_OAK_PLANKS = reg("dark_oak_planks", wood());
    public static final Block BAMBOO_PLANKS = reg("bamboo_planks", wood());
    public static final Block OAK_LOG = reg("oak_log", RotatedPillarBlock::new, wood());
    public static final Block OAK_LEAVES = reg("oak_leaves", LeavesBlock::new, p().strength(0.2f).noOcclusion().ignitedByLava());
    public static final Block BEDROCK = reg("bedrock", p().strength(-1, 3600000).instrument(NoteBlockInstrument.BASEDRUM).noLootTable());
    public static final Block WATER = reg("water", LiquidBlock::new, p().noCollision().replaceable().liquid().strength(100).noLootTable());
    public static final Block LAVA = reg("lava", LiquidBlock::new, p().noCollision().replaceable().liquid().strength(100).lightLevel(s -> 15).noLootTable());
    public static final Block SAND = reg("sand", p().strength(0.5f).instrument(NoteBlockInstrument.SNARE));
    public static final Block RED_SAND = reg("red_sand", p().strength(0.5f).instrument(NoteBlockInstrument.SNARE));
    public static final Block GRAVEL = reg("gravel", p().strength(0.6f).instrument(NoteBlockInstrument.SNARE));
    public static final Block SANDSTONE = reg("sandstone", stone(0.8f).strength(0.8f));
    public static final Block RED_SANDSTONE = reg("red_sandstone", stone(0.8f).strength(0.8f));
    public static final Block GLASS = reg("glass", p().strength(0.3f).noOcclusion().instrument(NoteBlockInstrument.HAT)
            .isRedstoneConductor((s, g, pos) -> false).isSuffocating((s, g, pos) -> false));
    public static final Block TORCH = reg("torch", TorchBlock::new, p().noCollision().instabreak().lightLevel(s -> 14));
    public static final Block CHEST = reg("chest", ChestBlock::new, wood().strength(2.5f));
    public static final Block REDSTONE_BLOCK = reg("redstone_block", p().strength(5, 6).isRedstoneConductor((s, g, pos) -> false));
    /**
     * Minecraft's ice is slipperier than other blocks, but no friction is set here.
     */
    public static final Block ICE = reg("ice", p().strength(0.5f).noOcclusion());
    public static final Block MAGMA_BLOCK = reg("magma_block", stone(0.5f).strength(0.5f).lightLevel(s -> 3));
    public static final Block DEEPSLATE = reg("deepslate", stone(3));
    public static final Block COBBLED_DEEPSLATE = reg("cobbled_deepslate", stone(3.5f));
    public static final Block DEEPSLATE_BRICK_WALL = reg("deepslate_brick_wall", stone(3.5f));
    public static final Block TUFF = reg("tuff", stone(1.5f));
    public static final Block CALCITE = reg("calcite", stone(0.75f).strength(0.75f));
    public static final Block AMETHYST_BLOCK = reg("amethyst_block", p().strength(1.5f));

    public static final ColorSet WOOL = new ColorSet("wool", Block::new, () -> p().strength(0.8f).instrument(NoteBlockInstrument.GUITAR).ignitedByLava());
    public static final ColorSet CARPET = new ColorSet("carpet", CarpetBlock::new, () -> p().strength(0.1f).ignitedByLava());
    public static final ColorSet CONCRETE = new ColorSet("concrete", Block::new, () -> stone(1.8f).strength(1.8f));
    public static final ColorSet DYED_TERRACOTTA = new ColorSet("terracotta", Block::new, () -> stone(1.25f).strength(1.25f, 4.2f));
    public static final ColorSet STAINED_GLASS = new ColorSet("stained_glass", Block::new, () -> p().strength(0.3f).noOcclusion()
            .instrument(NoteBlockInstrument.HAT).isRedstoneConductor((s, g, pos) -> false).isSuffocating((s, g, pos) -> false));
}
