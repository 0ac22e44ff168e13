// Stand-in for Minecraft's Level: a map of positions to block states (absent = air) with block entities, tickers, entities and light.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor, BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    /**
     * These bounds hold for every dimension; Minecraft takes them from the dimension type.
     */
    public static final int MIN_Y = -64, MAX_Y = 319;
    /** Radius of the box scanned for light sources. */
    public static final int LIGHT_RADIUS = 15;

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT, TRIGGER }

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntityTicker<BlockEntity>> tickers = new LinkedHashMap<>();
    private final Set<BlockPos> lightSources = new HashSet<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return clientSide; }
    /** The server running this level; null on the client. */
    public MinecraftServer getServer() { return null; }
    public long getGameTime() { return gameTime; }
    public int getMinY() { return MIN_Y; }
    public int getMaxY() { return MAX_Y; }
    public int getHeight() { return MAX_Y - MIN_Y + 1; }
    public boolean isOutsideBuildHeight(BlockPos pos) { return pos.getY() < MIN_Y || pos.getY() > MAX_Y; }

    // ---- blocks --------------------------------------------------------------------------------

    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }
    public boolean isEmptyBlock(BlockPos pos) { return getBlockState(pos).isAir(); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    /** Host: all block entities, in creation order. */
    public Collection<BlockEntity> getBlockEntities() { return Collections.unmodifiableCollection(blockEntities.values()); }
    /** Host: every non-air block (position to state). */
    public Map<BlockPos, BlockState> getBlocks() { return Collections.unmodifiableMap(blocks); }

    /**
     * Sets the state. Creates/removes the block entity and its ticker as the new block needs; with flag 1
     * (as in UPDATE_ALL) tells the six neighbours. Returns false when nothing changed or out of height.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos)) return false;
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        if (state.getLightEmission() > 0) lightSources.add(pos); else lightSources.remove(pos);
        // No onPlace or onRemove callback runs on the states, unlike Minecraft.
        updateBlockEntity(pos, old, state);
        onBlockChanged(pos, old, state, flags);
        if ((flags & 1) != 0) updateNeighborsAt(pos, state.getBlock());
        return true;
    }

    /** Hook for levels that follow block changes (the server mirrors to its client). */
    protected void onBlockChanged(BlockPos pos, BlockState old, BlockState now, int flags) { }

    @SuppressWarnings("unchecked")
    private void updateBlockEntity(BlockPos pos, BlockState old, BlockState state) {
        BlockEntity be = blockEntities.get(pos);
        boolean keep = be != null && old.getBlock() == state.getBlock() && state.getBlock() instanceof EntityBlock;
        if (be != null && !keep) {
            be.setRemoved();
            blockEntities.remove(pos);
            tickers.remove(pos);
            be = null;
        }
        if (!(state.getBlock() instanceof EntityBlock eb)) return;
        if (be == null) {
            be = eb.newBlockEntity(pos, state);
            if (be == null) return;
            be.setLevel(this);
            blockEntities.put(pos, be);
        } else {
            be.setBlockState(state);
        }
        BlockEntityTicker<?> ticker = eb.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType) be.getType());
        if (ticker != null) tickers.put(pos, (BlockEntityTicker<BlockEntity>) ticker); else tickers.remove(pos);
    }

    /** Host: puts a block entity read from a save in place of the one its block made, then gives it this level. */
    public void setBlockEntity(BlockEntity be) {
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null) old.setRemoved();
        be.setLevel(this);
    }

    /** Calls neighborChanged on the block in each of the six neighbouring positions. */
    public void updateNeighborsAt(BlockPos pos, Block changed) {
        // This goes in Direction.values() order; Minecraft updates west, east, down, up, north,
        // south.
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            BlockState ns = getBlockState(n);
            if (!ns.isAir()) ns.handleNeighborChanged(this, n, changed, null, false);
        }
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    /**
     * isMoving is ignored and air is always left; Minecraft leaves the block's fluid, such as
     * water.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

    /** Removes the block; with drop, its drops pop out as item entities. */
    public boolean destroyBlock(BlockPos pos, boolean drop) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) return false;
        // No break particles or sound play and no fluid is left, unlike Minecraft.
        if (drop && !clientSide) for (ItemStack s : state.getBlock().getDrops(state)) Block.popResource(this, pos, s);
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    /** Tells clients about a block change; the base level has none. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) { }

    /** True when a redstone block is next to the position. */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) if (getBlockState(pos.relative(d)).getBlock() == Blocks.REDSTONE_BLOCK) return true;
        return false;
    }

    /** BLOCK light: the strongest (emission - manhattan distance) of light-emitting blocks within 15; other layers 0. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer != LightLayer.BLOCK) return 0;
        int best = 0;
        for (BlockPos p : lightSources) {
            // Blocks in between neither dim nor stop the light, unlike Minecraft's light engine.
            int d = Math.abs(p.getX() - pos.getX()) + Math.abs(p.getY() - pos.getY()) + Math.abs(p.getZ() - pos.getZ());
            if (d > LIGHT_RADIUS) continue;
            best = Math.max(best, getBlockState(p).getLightEmission() - d);
        }
        return Math.max(0, best);
    }

    /**
     * Walks the ray from getFrom to getTo block by block; the first block with a collider gives a hit on the
     * face the ray entered (a start inside such a block hits it at once). Else a miss at the end point.
     */
    public BlockHitResult clip(ClipContext ctx) {
        // Block and fluid modes are ignored and each colliding block counts as a full cube;
        // Minecraft tests shapes per mode.
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        BlockPos start = new BlockPos(x, y, z);
        if (getBlockState(start).hasCollision())
            return new BlockHitResult(from, facing(-dx, -dy, -dz), start, true);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy), tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tx = sx == 0 ? Double.MAX_VALUE : ((sx > 0 ? x + 1 - from.x : from.x - x) * tdx);
        double ty = sy == 0 ? Double.MAX_VALUE : ((sy > 0 ? y + 1 - from.y : from.y - y) * tdy);
        double tz = sz == 0 ? Double.MAX_VALUE : ((sz > 0 ? z + 1 - from.z : from.z - z) * tdz);
        while (true) {
            double t;
            Direction face;
            if (tx <= ty && tx <= tz) { t = tx; x += sx; tx += tdx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; y += sy; ty += tdy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; z += sz; tz += tdz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
            if (t > 1) break;
            BlockPos p = new BlockPos(x, y, z);
            if (getBlockState(p).hasCollision())
                return new BlockHitResult(new Vec3(from.x + dx * t, from.y + dy * t, from.z + dz * t), face, p, false);
        }
        return BlockHitResult.miss(to, facing(-dx, -dy, -dz), new BlockPos((int) Math.floor(to.x), (int) Math.floor(to.y), (int) Math.floor(to.z)));
    }

    /** The direction whose axis dominates the vector. */
    private static Direction facing(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az) return x >= 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return y >= 0 ? Direction.UP : Direction.DOWN;
        return z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    // ---- explosions ----------------------------------------------------------------------------

    private record Blast(Level level, Vec3 center, float radius, Entity getDirectSourceEntity) implements Explosion { }

    /**
     * Removes every non-air block whose offset from the centre's block is within radius and that the calculator
     * lets explode (a null calculator: the default one). No drops. NONE interaction removes nothing.
     */
    public Explosion explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator,
                             double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        Explosion ex = new Blast(this, new Vec3(x, y, z), radius, source);
        // Fire is ignored and no entity is hurt or pushed; Minecraft casts rays that blast
        // resistance weakens.
        if (interaction == ExplosionInteraction.NONE || clientSide) return ex;
        ExplosionDamageCalculator calc = calculator != null ? calculator : new ExplosionDamageCalculator();
        int cx = (int) Math.floor(x), cy = (int) Math.floor(y), cz = (int) Math.floor(z), r = (int) Math.ceil(radius);
        List<BlockPos> hit = new ArrayList<>();
        for (int i = -r; i <= r; i++) for (int j = -r; j <= r; j++) for (int k = -r; k <= r; k++) {
            if (Math.sqrt(i * i + j * j + k * k) > radius) continue;
            BlockPos p = new BlockPos(cx + i, cy + j, cz + k);
            BlockState s = getBlockState(p);
            if (!s.isAir() && calc.shouldBlockExplode(ex, this, p, s, radius)) hit.add(p);
        }
        for (BlockPos p : hit) setBlock(p, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        return ex;
    }

    // ---- entities, particles, sounds --------------------------------------------------------------

    public boolean addFreshEntity(Entity entity) {
        if (entity == null || entities.contains(entity)) return false;
        entities.add(entity);
        return true;
    }
    /** Host: the entities in the level (players are kept by the server's player list, not here). */
    public List<Entity> getEntities() { return Collections.unmodifiableList(entities); }
    /** Host: the entities of a class. */
    public <T extends Entity> List<T> getEntities(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e)) out.add(type.cast(e));
        return out;
    }

    /** Particles are recorded by the client level; elsewhere ignored. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) { }
    public void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { }
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { }

    /** One tick: block-entity tickers, then entities; removed entities leave the list. */
    public void tickBlockEntitiesAndEntities() {
        // Block entities tick before entities here; Minecraft's server ticks entities first.
        gameTime++;
        for (Map.Entry<BlockPos, BlockEntityTicker<BlockEntity>> e : new ArrayList<>(tickers.entrySet())) {
            BlockEntity be = blockEntities.get(e.getKey());
            if (be == null || be.isRemoved() || tickers.get(e.getKey()) != e.getValue()) continue;
            e.getValue().tick(this, e.getKey(), getBlockState(e.getKey()), be);
        }
        for (Entity en : new ArrayList<>(entities)) if (!en.isRemoved()) en.tick();
        entities.removeIf(Entity::isRemoved);
    }
}
