// Stand-in for Minecraft's BlockState: one block with one set of property values; answers the questions the world asks of it.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Wraps a block and one map of property values, and works out each answer from the block's
 * Properties or hooks on every call, where Minecraft caches some per-state results.
 */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) { this.owner = owner; this.values = values; }

    private BlockBehaviour.Properties props() { return owner.properties; }

    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    public Map<Property<?>, Comparable<?>> getValues() { return values; }
    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }
    public Collection<Property<?>> getProperties() { return values.keySet(); }

    public <T extends Comparable<T>> T getValue(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p.getName() + " as it does not exist in " + owner);
        return p.getValueClass().cast(v);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p.getName() + " as it does not exist in " + owner);
        if (!p.isValid(value)) throw new IllegalArgumentException("Cannot set property " + p.getName() + " to " + value + " on " + owner + ", it is not an allowed value");
        if (value.equals(values.get(p))) return this;
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return owner.getStateDefinition().lookup(m);
    }

    public boolean isAir() { return props().air; }
    public boolean liquid() { return props().liquid; }
    public boolean canOcclude() { return props().canOcclude; }
    public boolean canBeReplaced() { return props().replaceable; }
    /** Whether a fluid may take this cell: replaceable blocks and those without a collider (torches, lights) give way. */
    public boolean canBeReplaced(Fluid fluid) { return props().replaceable || !props().hasCollision; }
    public boolean hasCollision() { return props().hasCollision && !isAir() && !liquid(); }
    public boolean ignitedByLava() { return props().ignitedByLava; }
    public NoteBlockInstrument instrument() { return props().instrument; }
    public int getLightEmission() { return props().lightEmission.applyAsInt(this); }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return props().destroyTime; }
    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
    public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) { return props().isRedstoneConductor.test(this, level, pos); }
    public boolean isSuffocating(BlockGetter level, BlockPos pos) { return props().isSuffocating.test(this, level, pos); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return owner.getShape(this, level, pos); }
    /**
     * There is no collision hook here, so a block's collision shape is its outline shape or empty;
     * Minecraft lets a block override it and passes a collision context.
     */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return hasCollision() ? getShape(level, pos) : Shapes.empty(); }
    /**
     * This tests the outline shape at the origin with an empty getter, where Minecraft uses the
     * occlusion shape.
     */
    public boolean isSolidRender() { return canOcclude() && Block.isShapeFullBlock(getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO)); }

    // Entry points the runtime uses to reach the block's protected behaviour.
    public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }
    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return owner.useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }
    public void handleNeighborChanged(Level level, BlockPos pos, Block neighbour, Orientation orientation, boolean movedByPiston) {
        owner.neighborChanged(this, level, pos, neighbour, orientation, movedByPiston);
    }
    public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        owner.onPlace(this, level, pos, oldState, movedByPiston);
    }
    public void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {
        owner.onProjectileHit(level, state, hit, projectile);
    }

    @Override public String toString() {
        String s = owner.toString();
        return values.isEmpty() ? s : s + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + e.getValue())
                .collect(Collectors.joining(",", "[", "]"));
    }
}
