// Stand-in for Minecraft's Block: a block type with its states, item, name, drops and the public hooks the world calls.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Locale;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1, UPDATE_CLIENTS = 2, UPDATE_ALL = 3;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create(BlockState::new);
        registerDefaultState(stateDefinition.any());
    }

    // Box in sixteenths of a block.
    protected static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.box(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    public static boolean isShapeFullBlock(VoxelShape shape) {
        if (shape.isEmpty()) return false;
        // Only the bounds are checked here, so a shape with gaps that still reaches all six faces
        // counts as full; Minecraft compares the whole shape with a full cube.
        for (Direction.Axis a : Direction.Axis.values()) if (shape.min(a) > 0 || shape.max(a) < 1) return false;
        return true;
    }

    public static Block byItem(Item item) { return item instanceof BlockItem bi ? bi.getBlock() : Blocks.AIR; }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) return;
        // The stack spawns at the exact block centre, without the random offset Minecraft adds.
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos) {
        for (ItemStack s : state.getBlock().getDrops(state)) popResource(level, pos, s);
    }

    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }
    public final BlockState defaultBlockState() { return defaultState; }
    protected final void registerDefaultState(BlockState state) { this.defaultState = state; }

    @Override public Item asItem() { return Item.byBlock(this); }

    // The drops of a plain break: one of its own item, nothing for air, liquids and item-less blocks.
    public List<ItemStack> getDrops(BlockState state) {
        // The drop here is always one of the block's own item, not a loot-table result as in
        // Minecraft.
        Item item = asItem();
        if (state.isAir() || state.liquid() || !hasLootTable() || item == Items.AIR) return List.of();
        return List.of(new ItemStack(item));
    }

    public Identifier getId() {
        return properties.getId() != null ? properties.getId().identifier() : BuiltInRegistries.BLOCK.getKey(this);
    }

    public String getDescriptionId() {
        Identifier id = getId();
        return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public MutableComponent getName() {
        Identifier id = getId();
        // Minecraft gives a plain translatable name with no English fallback.
        return Component.translatableWithFallback(getDescriptionId(), englishName(id == null ? "unregistered" : id.getPath()));
    }

    // "cobbled_deepslate" -> "Cobbled Deepslate".
    static String englishName(String path) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        StringBuilder b = new StringBuilder();
        for (String w : last.split("_")) {
            if (w.isEmpty()) continue;
            if (b.length() > 0) b.append(' ');
            b.append(w.substring(0, 1).toUpperCase(Locale.ROOT)).append(w.substring(1));
        }
        return b.toString();
    }

    public BlockState getStateForPlacement(BlockPlaceContext context) { return defaultBlockState(); }
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
        // This stub only drops; Minecraft also awards the mined stat and causes food exhaustion.
        dropResources(state, level, pos);
    }
    public void destroy(LevelAccessor level, BlockPos pos, BlockState state) {}

    @Override public String toString() {
        Identifier id = getId();
        return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}";
    }
}
