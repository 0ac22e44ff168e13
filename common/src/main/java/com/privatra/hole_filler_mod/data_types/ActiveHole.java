/*
 * Tracks the filling of one hole: a Hole supplies distance-ordered positions, fillIndex marks how
 * far placement has got, and filled maps each placed position to its CuringState. FillNext takes
 * positions in order, skips the source, non-replaceable and protected spots, and places a curing
 * block (or the final block for Light) supplied by the takeBlock callback. TickCuringStates then
 * advances each entry, swaps in the target block at full progress, drops an item for a lost curing
 * block and refreshes the surface list that Save writes. Replaceable, protected and solid lookups
 * are memoised by packed position until clearRunCaches runs.
 */
package com.privatra.hole_filler_mod.data_types;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.block.BlockVein;
import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.data.PlayerOptionsData;
import com.privatra.hole_filler_mod.data.ProtectionData;
import com.privatra.hole_filler_mod.network.HfmNetwork;
import com.privatra.hole_filler_mod.network.S2CParticleRequest;
import com.privatra.hole_filler_mod.util.FloodFill;
import com.privatra.hole_filler_mod.util.HoleUtil;
import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ActiveHole {

    /**
     * Offsets from H.Directions that computeSurfaceBlocks adds to each uncured block; the block
     * counts as surface as soon as one offset lands on a non-solid block.
     */
    private static final List<Vec3i> DIRECTIONS = H.Directions();
    /**
     * RequestParticles keeps only the first 128 positions of a longer list, so one tick's request
     * never carries more than this.
     */
    private static final int PARTICLE_REQUEST_CAP_PER_TICK = 128;

    /**
     * Codec built on the NBT form: encode calls Save with the hole's level and decode calls Load,
     * so both share one layout. For ops other than NbtOps the compound is converted with
     * convertTo. Any exception, including a failed cast when the input is not a compound, becomes
     * a DataResult error.
     */
    public static final Codec<ActiveHole> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encode(ActiveHole input, DynamicOps<T> ops, T prefix) {
            // Save with a null hole.level, as right after Load, writes the cached
            // clientSurfaceBlocks instead of recomputing them.
            var tag = (CompoundTag) input.Save(input.hole.level);
            // Identity test against the NbtOps singleton: only then is T the Tag type, so the
            // compound can be returned unconverted.
            if (ops == NbtOps.INSTANCE) {
                @SuppressWarnings("unchecked") T out = (T) tag;
                return DataResult.success(out);
            }
            try {
                T out = NbtOps.INSTANCE.convertTo(ops, tag);
                return DataResult.success(out);
            } catch (Exception e) {
                return DataResult.error(() -> "ActiveHole codec failed to encode: " + e.getMessage());
            }
        }

        @Override
        public <T> DataResult<Pair<ActiveHole, T>> decode(DynamicOps<T> ops, T input) {
            try {
                CompoundTag tag;
                if (ops == NbtOps.INSTANCE) {
                    tag = (CompoundTag) input;
                } else {
                    tag = (CompoundTag) ops.convertTo(NbtOps.INSTANCE, input);
                }
                var ah = Load(tag);
                // The second element of the pair is the whole input, not an unread remainder.
                return DataResult.success(Pair.of(ah, input));
            } catch (Exception e) {
                return DataResult.error(() -> "Failed to decode ActiveHole: " + e.getMessage());
            }
        }
    };

    /**
     * The Hole flood-fills from source within volume and diameter limits; fillIndex starts at 0.
     */
    public ActiveHole(Level level, BlockPos source, int diameter, int volume) {
        hole = new Hole(level, source, diameter, volume);
    }

    /**
     * Same as above, but the positions come from an already configured FloodFill.
     */
    public ActiveHole(Level level, int diameter, FloodFill floodfill) {
        hole = new Hole(level, diameter, floodfill);
    }

    /**
     * Used by Load to restore a hole together with the position to resume from.
     */
    public ActiveHole(Hole hole, int fillIndex) {
        this.hole = hole;
        this.fillIndex = fillIndex;
    }

    /**
     * Counts positions GetNext has not handed out yet; skipped positions count as used, so e.g.
     * 100 positions with fillIndex 30 gives 70 even if fewer blocks will be placed.
     */
    public int GetUnfilledCount() {
        return hole.positions.size() - fillIndex;
    }

    /**
     * Returns the live map, not a copy, so changes made by callers affect curing.
     */
    public HashMap<Vec3i, CuringState> GetCuringStates() {
        return filled;
    }

    /**
     * Reads then advances fillIndex; once fillIndex equals the list size it returns null and never
     * moves past the end.
     */
    public Vec3i GetNext() {
        var inBounds = fillIndex < hole.positions.size();
        if (inBounds) {
            return hole.positions.get(fillIndex++);
        } else {
            return null;
        }
    }

    /**
     * Runs the single-step FillNext amount times and stops at the first false, so true means every
     * step succeeded. Skipped positions (source, non-replaceable, protected, air) count as
     * successful steps. An amount below 1 returns false without using any position.
     */
    public boolean FillNext(FillerType type, int amount, Function<Vec3i, BlockState> takeBlock) {
        if (fillKilled) {
            return false;
        }
        if (takeBlock == null) {
            return false;
        }
        if (amount < 1) {
            return false;
        }
        for (var i = 0; i < amount; i++) {
            var success = FillNext(type, takeBlock);
            if (!success) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses exactly one position per call once the guards pass. Returns false only at the end of
     * the list or when the fill is killed; skipped positions still return true.
     */
    public boolean FillNext(FillerType type, Function<Vec3i, BlockState> takeBlock) {


        if (fillKilled) {
            return false;
        }
        if (takeBlock == null) {
            return false;
        }

        var vec3i = GetNext();

        // reached end of filler
        if (vec3i == null) {
            return false;
        }
        // The source position is used up here but never placed; SetSourceState registers it in
        // filled separately.
        var IsSource = vec3i.equals(hole.source);
        if (IsSource) {
            return true;
        }


        var pos = new BlockPos(vec3i);
        // Both checks are cached by packed position until clearRunCaches runs.
        if (!isReplaceableCached(hole.level, vec3i, pos)) {
            return true;
        }
        if (isProtectedCached(hole.level, vec3i, pos)) {
            return true;
        }

        // takeBlock supplies the block for this position; null means nothing more can be supplied
        // and kills the fill for good, while air only skips this spot.
        var blockState = takeBlock.apply(pos);
        if (blockState == null) {
            KillHole();
            return false;
        }
        if (blockState.isAir()) {
            return true;
        }

        // Non-Light fillers place the curing block, and TickCuringStates swaps in the target block
        // once progress reaches 1. Light places the final block at once, so its entry in filled is
        // complete from the start and TickCuringStates removes it rather than counting it lost.
        if (type != FillerType.Light) {
            hole.level.setBlock(pos, CURING, Block.UPDATE_ALL);

            filled.put(vec3i, new CuringState(pos, blockState.getBlock()));
            surfaceDirty = true;
        } else {
            hole.level.setBlock(pos, blockState, Block.UPDATE_ALL);
            var lightState = new CuringState(pos, blockState.getBlock());
            lightState.SetComplete();
            filled.put(vec3i, lightState);
            surfaceDirty = true;
        }


        return true;
    }

    /**
     * Adds the source to filled. TickCuringStates skips the source key, so this entry stays and is
     * the one left when filled.size() reaches 1.
     */
    public void SetSourceState(BlockState state) {
        filled.put(hole.source, new CuringState(hole.source, state.getBlock()));
        sourceProgress = 0f;
        surfaceDirty = true;
    }

    public List<Vec3i> GetPositions() {
        return hole.positions;
    }

    /**
     * After this FillNext and CanFill return false; no method in this class sets fillKilled back.
     */
    void KillHole() {
        fillKilled = true;
        clearRunCaches();
        surfaceDirty = true;
    }

    public boolean CanFill() {
        return !fillKilled && fillIndex < hole.positions.size();
    }

    /**
     * Rebuilds expected for the filler type. lightLevel is read only for Light. For
     * Light, hole.positions becomes the keys of expected, so its order follows HashMap iteration
     * rather than the distance sort. Stream.toList gives an unmodifiable list.
     */
    public void GenerateExpected(FillerType type, Function<Vec3i, BlockState> getBlock, int lightLevel) {
        // Caches are cleared because the set of positions and expected blocks may change below.
        clearRunCaches();
        expected.clear();

        // Smart swaps in a new map from ScanAndBlurTerrain, so the clear above only affects the
        // other branches.
        if (type == FillerType.Smart) {
            expected = HoleUtil.ScanAndBlurTerrain(hole.level, hole.positions, 5);
        } else if (type == FillerType.Light) {
            var list = HoleUtil.GetLightPositions(hole, lightLevel);
            list.forEach(v -> expected.put(v, getBlock.apply(new BlockPos(v)).getBlock()));
            hole.positions = expected.keySet().stream().toList();
        } else {
            // One getBlock lookup per position; only the Block is kept, so state properties are
            // dropped.
            for (var pos : hole.positions) {
                var blockPos = new BlockPos(pos);
                var blockState = getBlock.apply(blockPos);
                expected.put(pos, blockState.getBlock());
            }
        }
    }

    /**
     * Returns the block's default state, so properties of the scanned state are not restored; null
     * for positions without an entry.
     */
    public BlockState GetExpected(Vec3i pos) {
        var block = this.expected.get(pos);
        if (block == null) {
            return null;
        }
        return block.defaultBlockState();
    }

    // Collects uncured filled positions that have at least one non-solid neighbour.
    private List<Vec3i> computeSurfaceBlocks(Level level) {
        // Cleared on every recompute so neighbours placed or cured since the last call are read
        // again.
        solidCache.clear();
        var surfaceBlocks = new ArrayList<Vec3i>();
        for (var v : filled.values()) {
            // Complete or fully cured entries are no longer surface candidates; null entries and
            // positions are tolerated.
            if (v == null || v.complete || v.progress == 1f) {
                continue;
            }
            var pos = v.pos;
            if (pos == null) {
                continue;
            }
            var blockPos = new BlockPos(pos);
            for (var dir : DIRECTIONS) {
                var neighborPos = blockPos.offset(dir);
                if (!IsSolid(level, neighborPos)) {
                    surfaceBlocks.add(pos);
                    break;
                }
            }
        }
        return surfaceBlocks;
    }

    /**
     * With a null level (client side) it returns a copy of the list last saved or loaded; with a
     * level it recomputes only when surfaceDirty is set. Callers always get a fresh copy they may
     * change.
     */
    List<Vec3i> GetSurfaceBlocks(Level level) {
        if (level == null) {
            return new ArrayList<>(clientSurfaceBlocks);
        }
        if (surfaceDirty) {
            clientSurfaceBlocks = computeSurfaceBlocks(level);
            surfaceDirty = false;
        }
        return new ArrayList<>(clientSurfaceBlocks); // Return cached list if not dirty
    }

    /**
     * Both maps are keyed by BlockPos.asLong and cleared only by clearRunCaches.
     */
    private final Map<Long, Boolean> replaceableCache = new HashMap<>();
    private final Map<Long, Boolean> protectedCache = new HashMap<>();
    /**
     * Set whenever filled changes; Load clears it because the saved surface list is restored with
     * the hole.
     */
    private boolean surfaceDirty = true; // Flag to track if surface blocks need updating
    Map<Long, Boolean> solidCache = new HashMap<>();
    /**
     * Resolved once, when the class is initialised, through ModBlocks.curing_block.get().
     */
    static BlockState CURING = ModBlocks.curing_block.get().defaultBlockState();

    /**
     * Position to CuringState for each placed block, plus the source once SetSourceState runs;
     * entries leave when complete or when their curing block is lost.
     */
    HashMap<Vec3i, CuringState> filled = new HashMap<>();

    public Hole hole;
    /**
     * Index into hole.positions of the next position GetNext returns; saved and restored.
     */
    public int fillIndex = 0;
    /**
     * Highest progress of any non-source entry in the last TickCuringStates call, 0 when there
     * were none.
     */
    public float sourceProgress = 0f;

    /**
     * Position to the block the filler should place, rebuilt by GenerateExpected and not saved.
     */
    public HashMap<Vec3i, Block> expected = new HashMap<>();

    boolean fillKilled;

    private void clearRunCaches() {
        replaceableCache.clear();
        protectedCache.clear();
        solidCache.clear();
    }

    /**
     * Both overloads pack coordinates the same way, so Vec3i and BlockPos lookups hit the same
     * cache entries.
     */
    private static long toKey(Vec3i vec) {
        return BlockPos.asLong(vec.getX(), vec.getY(), vec.getZ());
    }

    private static long toKey(BlockPos pos) {
        return pos.asLong();
    }

    /**
     * The key comes from vec but the check reads pos, so callers must pass the same position
     * twice.
     */
    private boolean isReplaceableCached(Level level, Vec3i vec, BlockPos pos) {
        long key = toKey(vec);
        return replaceableCache.computeIfAbsent(key, v -> HoleUtil.IsReplaceableBlock(level, pos));
    }

    private boolean isProtectedCached(Level level, Vec3i vec, BlockPos pos) {
        long key = toKey(vec);
        return protectedCache.computeIfAbsent(key, v -> ProtectionData.IsBlockProtected(level, pos));
    }

    /**
     * A null level returns false without touching the cache.
     */
    private boolean IsSolid(Level level, Vec3i vec) {
        if (level == null) {
            return false;
        }
        long key = toKey(vec);
        return solidCache.computeIfAbsent(key, v -> level.getBlockState(new BlockPos(vec)).isSolidRender());
    }

    /**
     * Last computed surface list; Save writes it and Load restores it, and the client reads it
     * directly.
     */
    List<Vec3i> clientSurfaceBlocks = new ArrayList<>();

    public List<Vec3i> GetClientSurfaceBlocks() {
        return clientSurfaceBlocks;
    }

    /**
     * Writes hole, surface, fillIndex, source_progress and filled; expected and fillKilled are not
     * written, so expected stays empty after Load until GenerateExpected runs.
     */
    public Tag Save(Level level) {
        CompoundTag tag = new CompoundTag();
        tag.put("hole", hole.Save());
        List<Vec3i> surface = level == null ? clientSurfaceBlocks : GetSurfaceBlocks(level);
        tag.put("surface", H.ToTag(surface));
        tag.putInt("fillIndex", fillIndex);
        tag.putFloat("source_progress", sourceProgress);

        tag.put("filled", H.ToTag(filled));
        return tag;
    }

    /**
     * hole.level is null after Load until the block entity holding it gets its level
     * (TileFillerBase.setLevel); FillNext and Cure use it. A missing "hole" tag yields an empty
     * Hole at the origin.
     */
    public static ActiveHole Load(CompoundTag tag) {
        var hole = tag.getCompound("hole").map(Hole::Load).orElse(new Hole(BlockPos.ZERO, List.of(), 0));

        // A missing fillIndex restarts from the first position.
        var fillIndex = tag.getInt("fillIndex").orElse(0);
        var activeHole = new ActiveHole(hole, fillIndex);
        activeHole.clientSurfaceBlocks = H.FromTag(tag, "surface");
        activeHole.filled = H.CuringMapFromTag(tag, "filled");
        activeHole.sourceProgress = tag.getFloat("source_progress").orElse(0f);
        // Keeps the restored surface list in use until filled changes.
        activeHole.surfaceDirty = false;
        return activeHole;
    }

    public void Cure(Player player) {

        // A progressDelta of 1 overrides the curingTime rate, so every entry reaches full progress
        // in this one call.
        TickCuringStates(hole.level, player, 1, 1f);
    }

    // returns true when only the source remains or a curing block was lost
    public boolean TickCuringStates(Level world, Player player, int curingTime) {
        return TickCuringStates(world, player, curingTime, -1f);
    }

    public boolean TickCuringStates(Level world, Player player, int curingTime, float progressDelta) {

        // At 20 ticks per second, curingTime 5 gives 100 ticks and incr 0.01, so an entry cures
        // after 100 calls. curingTime 0 makes incr infinite, which the clamp turns into instant
        // completion. A positive progressDelta replaces this rate.
        int ticks = curingTime * 20;
        float incr = 1f / ticks;

        if (progressDelta > 0f) {
            incr = progressDelta;
        }
        float maxProgress = 0f;


        var toRemove = new HashSet<Vec3i>();
        boolean markForRemoval = false;
        boolean doesPlayerWantParticles = PlayerOptionsData.GetParticles(player);
        // Snapshot of keys taken before any removal, used only for the particle surface test and
        // skipped when particles are off.
        List<Vec3i> filledList = doesPlayerWantParticles ? new ArrayList<>(filled.keySet()) : List.of();
        List<Vec3i> particlePositions = new ArrayList<>();

        for (var entry : filled.entrySet()) {
            var isSource = entry.getKey().equals(hole.source);
            if (isSource) { // skip source block
                continue;
            }
            var state = entry.getValue();
            // Entries completed on an earlier call, including Light placements, are queued here;
            // removal waits until after the loop.
            if (state.RequestRemoval()) {
                toRemove.add(entry.getKey());
                surfaceDirty = true;
            }
            var progressBefore = state.progress;
            var p = state.IncreaseProgress(incr);
            maxProgress = Math.max(maxProgress, p);
            // An entry cures only on the call where progress first reaches 1 and the world block
            // is still a BlockVein. It then gets the target block and is marked complete so the
            // next call queues it for removal.
            if (p == 1f && progressBefore != p && world.getBlockState(new BlockPos(state.pos)).getBlock() instanceof BlockVein) {
                if (doesPlayerWantParticles && HoleUtil.IsSurfaceBlock(world, state.pos, filledList)) {
                    particlePositions.add(state.pos);
                }
                world.setBlockAndUpdate(new BlockPos(state.pos), state.block.defaultBlockState());
                state.SetComplete();
                world.setBlock(new BlockPos(state.pos), state.block.defaultBlockState(), Block.UPDATE_CLIENTS);
            } else if (!state.complete && !(world.getBlockState(new BlockPos(state.pos)).getBlock() instanceof BlockVein)) {
                markForRemoval = true;
                toRemove.add(entry.getKey());
                surfaceDirty = true;
                if (player != null && player.getAbilities().instabuild) {
                    continue;
                }
                var dropPos = player != null ? player.position() : H.VeciToVec(state.pos);
                var drop = new ItemEntity(world, dropPos.x(), dropPos.y(), dropPos.z(), new ItemStack(state.block.asItem(), 1));

                world.addFreshEntity(drop);
            }
        }
        // Only the last call's maximum is kept; it is 0 when no non-source entry was visited.
        sourceProgress = maxProgress;

        if (doesPlayerWantParticles) {
            RequestParticles(world, particlePositions);
        }

        // remove complete
        toRemove.forEach(filled::remove);

        // A null world skips the recompute and leaves surfaceDirty set for later.
        if (surfaceDirty && world != null) {
            clientSurfaceBlocks = computeSurfaceBlocks(world);
            surfaceDirty = false;
        }

        // True when a single entry remains, which is the source once SetSourceState has run, or
        // when any curing block was lost this call.
        return filled.size() == 1 || markForRemoval;
    }

    /**
     * Null or empty lists send nothing; longer lists are cut to a subList view of the caller's
     * list before the request is sent to all players.
     */
    static void RequestParticles(Level level, List<Vec3i> positions) {
        if (positions == null || positions.isEmpty()) {
            return;
        }

        if (positions.size() > PARTICLE_REQUEST_CAP_PER_TICK) {
            positions = positions.subList(0, PARTICLE_REQUEST_CAP_PER_TICK);
        }

        S2CParticleRequest message = new S2CParticleRequest(positions);
        HfmNetwork.SendToAllPlayers(level, message);

    }


}
