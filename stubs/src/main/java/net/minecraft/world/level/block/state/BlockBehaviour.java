// Stand-in for Minecraft's BlockBehaviour: a block's Properties plus the protected behaviour hooks that BlockState calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Holds only the Properties flags and default hooks this program reads. Each default hook does
 * nothing, passes, or gives a full cube.
 */
public abstract class BlockBehaviour {
    @FunctionalInterface
    public interface StatePredicate { boolean test(BlockState state, BlockGetter level, BlockPos pos); }

    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }
    public float defaultDestroyTime() { return properties.destroyTime; }
    public float getExplosionResistance() { return properties.explosionResistance; }
    protected final boolean hasLootTable() { return !properties.noLootTable; }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        return InteractionResult.PASS;
    }
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighbour, Orientation orientation, boolean movedByPiston) {}
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}
    protected void onProjectileHit(Level level, BlockState state, BlockHitResult hit, Projectile projectile) {}
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos) { return Shapes.block(); }

    public static class Properties {
        ResourceKey<Block> id;
        float destroyTime, explosionResistance;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        boolean hasCollision = true, canOcclude = true, replaceable, liquid, air, ignitedByLava, noLootTable;
        NoteBlockInstrument instrument = NoteBlockInstrument.HARP;
        /**
         * Minecraft tests for a full collision shape here, but this default asks isSolidRender, so
         * a full cube marked noOcclusion is not a conductor.
         */
        StatePredicate isRedstoneConductor = (s, g, p) -> s.isSolidRender();
        /**
         * This follows the same difference: suffocation needs occlusion here, where Minecraft
         * needs a full collision shape that blocks motion.
         */
        StatePredicate isSuffocating = (s, g, p) -> s.hasCollision() && s.isSolidRender();

        public static Properties of() { return new Properties(); }

        // Copies everything except the id.
        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties o = block.properties, p = new Properties();
            p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance; p.lightEmission = o.lightEmission;
            p.hasCollision = o.hasCollision; p.canOcclude = o.canOcclude; p.replaceable = o.replaceable; p.liquid = o.liquid;
            p.air = o.air; p.ignitedByLava = o.ignitedByLava; p.noLootTable = o.noLootTable; p.instrument = o.instrument;
            p.isRedstoneConductor = o.isRedstoneConductor; p.isSuffocating = o.isSuffocating;
            return p;
        }

        public Properties setId(ResourceKey<Block> id) { this.id = id; return this; }
        public ResourceKey<Block> getId() { return id; }
        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime; this.explosionResistance = Math.max(0, explosionResistance); return this;
        }
        public Properties strength(float strength) { return strength(strength, strength); }
        public Properties instabreak() { return strength(0); }
        public Properties explosionResistance(float r) { this.explosionResistance = Math.max(0, r); return this; }
        public Properties lightLevel(ToIntFunction<BlockState> f) { this.lightEmission = f; return this; }
        public Properties noCollision() { this.hasCollision = false; this.canOcclude = false; return this; }
        public Properties noOcclusion() { this.canOcclude = false; return this; }
        public Properties isRedstoneConductor(StatePredicate p) { this.isRedstoneConductor = p; return this; }
        public Properties isSuffocating(StatePredicate p) { this.isSuffocating = p; return this; }
        public Properties replaceable() { this.replaceable = true; return this; }
        public Properties liquid() { this.liquid = true; return this; }
        public Properties air() { this.air = true; return this; }
        public Properties ignitedByLava() { this.ignitedByLava = true; return this; }
        public Properties noLootTable() { this.noLootTable = true; return this; }
        public Properties instrument(NoteBlockInstrument i) { this.instrument = i; return this; }
    }
}
