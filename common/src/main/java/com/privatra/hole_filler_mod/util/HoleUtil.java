/*
 * Holds the static checks behind hole filling: turning a ray hit into the cell in front of the
 * clicked face, classifying blocks as replaceable, wall-like or selectable, and probing whether a
 * cell is enclosed. GetHoleSurfaces reads the client's options for a filler type, flood-fills from
 * the cell in front of the hit face, and keeps the positions that border open space. The flood
 * fill uses the directions and inclusion test built here. The Slice type is limited to the plane
 * of the hit face, and the liquid types never spread upward. Other helpers blur the terrain over a
 * set of positions into a block choice per cell, and pick light positions greedily from a
 * Manhattan-distance light estimate.
 */
package com.privatra.hole_filler_mod.util;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.block.BlockVein;
import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.data_types.ActiveHole;
import com.privatra.hole_filler_mod.data_types.BlurredBlock;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.Hole;
import com.privatra.hole_filler_mod.data_types.QuickScanResult;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;

// tool methods for finding holes
public class HoleUtil
{
    /**
     * Steps from the hit block one cell along the hit face's normal, giving the cell in front of
     * the face that was clicked; hitting the top face of (5,64,5) yields (5,65,5).
     */
    public static BlockPos BlockPosFromImpact(BlockHitResult result)
    {
        var bPos = result.getBlockPos();
        var normal = result.getDirection().getUnitVec3i();

        return bPos.offset(normal);
    }
    public static boolean IsReplaceableBlock(Level world, BlockPos pos)
    {
        var state = world.getBlockState(pos);
        // The cast to Fluid selects the fluid overload of canBeReplaced, so a non-empty block
        // still counts when its state reports it can be replaced that way.
        return world.isEmptyBlock(pos) ||
                state.canBeReplaced((Fluid) null);
    }

    public static boolean IsValidHole(Level level, Vec3i vec)
    {
        // Uses a diameter of 12 and a predicate that accepts every block.
        return IsValidHole(level, vec, 12, v -> true);
    }

    public static boolean IsValidHole(Level level, Vec3i vec, int maxDiam, Function<Vec3i, Boolean> isValidBlock)
    {
        final var pos = new BlockPos(vec);
        if (!IsReplaceableBlock(level, pos))
            return false;

        // search in all directions until we hit the edges, or another block.
        int maxDistance = maxDiam / 2;
        // Because of the break below, count grows by at most one per direction, so the cell is a
        // hole once four directions have met a wall.
        int target = 4;
        int count = 0;

        var dirs = H.Directions();
        for (var dir : dirs)
        {
            // With maxDiam 12, maxDistance is 6 and cells 1 to 5 steps away are tested; a
            // direction with no wall in that range adds nothing to count.
            for (int i = 1; i < maxDistance; i++)
            {
                var offset = VecUtils.Multiply(dir, i);
                var newPos = pos.offset(offset);

                if (IsValidBoundaryBlock(level, newPos) ||
                        isValidBlock.apply(newPos))
                {
                    // we hit a wall
                    count++;
                    break;
                }
            }

            // Checked after each direction so the search stops as soon as the fourth wall is
            // found.
            if (count >= target)
                return true;
        }

        return false;
    }

    public static boolean IsValidBoundaryBlock(Level world, BlockPos pos)
    {
        var state = world.getBlockState(pos);
        var block = state.getBlock();

        // A wall must be a non-empty, full-cube, occluding block that is neither leaves nor
        // log-like, so trees never close off a hole.
        var res = (
                !world.isEmptyBlock(pos) &&
                Block.isShapeFullBlock(state.getShape(world, pos)) &&
                state.canOcclude() &&
                !(block instanceof LeavesBlock) &&
                !DoesMimicLog(state)
        );

        return res;
    }

    // true for blocks with the properties of a log
    public static boolean DoesMimicLog(BlockState state)
    {
        var isPillar = state.getBlock() instanceof RotatedPillarBlock;
        var isBass = state.instrument() == NoteBlockInstrument.BASS;
        var isIgnited = state.ignitedByLava();
        // All four tests must pass, including a default destroy time of exactly 2, so a block is
        // treated as a log by its properties rather than by its type.
        var hasLogStrength = state.getBlock().defaultDestroyTime() == 2f;

        return isPillar && isBass && isIgnited && hasLogStrength;
    }

    public static boolean IsValidSelectableBlock(Level world, BlockPos pos)
    {
        var state = world.getBlockState(pos);
        var block = state.getBlock();

        // A destroy speed above zero rules out blocks that break instantly (zero) and unbreakable
        // ones (negative).
        var isDamageable = state.getDestroySpeed(world, pos) > 0;

        var isAir = (world.isEmptyBlock(pos) ||
                block == Blocks.AIR ||
                block instanceof AirBlock);

        // Blocks of the mod's own BlockVein type are never selectable.
        var isHFM = block instanceof BlockVein;

        return (Block.isShapeFullBlock(state.getShape(world, pos)) &&
                !(block instanceof EntityBlock) && isDamageable && !isAir && !isHFM);
    }

    public static boolean IsValidSelectableBlock(Block block)
    {
        // Tests the default state against an empty block getter at the origin, so the answer
        // depends only on the block type and not on any placed block.
        var state = block.defaultBlockState();
        var isDamageable = state.getDestroySpeed(EmptyBlockGetter.INSTANCE, BlockPos.ZERO) > 0;

        var isAir = (block == Blocks.AIR ||
                block instanceof AirBlock);

        var isHFM = block instanceof BlockVein;

        return (Block.isShapeFullBlock(state.getShape(EmptyBlockGetter.INSTANCE, BlockPos.ZERO)) &&
                !(block instanceof EntityBlock) && isDamageable && !isAir && !isHFM);
    }

    public static boolean BlockIsOnAxis(Vec3i startVec, Vec3i vec, Vec3i normal)
    {
        Vec3i dif = vec.subtract(startVec);
        // A zero dot product means vec lies in the plane through startVec that is perpendicular to
        // normal; with normal (0,1,0), start (0,64,0) and vec (3,64,-2), the difference is
        // (3,0,-2) and the dot is 0, so the result is true.
        return Dot(dif, normal) == 0;
    }

    public static int Dot(Vec3i start, Vec3i other)
    {
        return start.getX() * other.getX() + start.getY() * other.getY() + start.getZ() * other.getZ();
    }

    public static boolean IsSurfaceBlock(Level world, Vec3i vec, List<Vec3i> volume)
    {
        var neighs = H.GetNeighbourPositions(new BlockPos(vec));

        int count = 0;
        for (int i = 0; i < neighs.size(); i++)
        {
            var pos = neighs.get(i);

            if (IsValidBoundaryBlock(world, pos) || volume.contains(pos))
                count++;
        }

        // A position is surface when at most five of its neighbours are walls or other volume
        // cells, that is, when some neighbour is open.
        return count <= 5;
    }

    public static HashMap<Vec3i, Block> ScanAndBlurTerrain(Level world, List<Vec3i> vecs, int kernelSize)
    {
        var blockMap = new HashMap<Vec3i, BlurredBlock>();

        for (var vec : vecs)
        {
            var newBlock = new BlurredBlock(vec);
            blockMap.put(vec, newBlock);
        }

        // now iteratively blur it a bit
        int passNum = 6;
        // Six blur passes are run. The two inner loops are separate so every
        // GetNewSurroundingsPopularity call in a pass runs before any UpdateScores call of that
        // pass.
        for (int n = 0; n < passNum; n ++)
        {
            for (var blurredBlock : blockMap.values())
            {
                blurredBlock.GetNewSurroundingsPopularity(world, kernelSize, blockMap);
            }

            for (var blurredBlock : blockMap.values())
            {
                blurredBlock.UpdateScores();
            }
        }

        var blocksToPlace = new HashMap<Vec3i, Block>();

        for (var entry : blockMap.entrySet())
        {
            // Each position's final block is the one its BlurredBlock ranks best after the last
            // pass.
            blocksToPlace.put(entry.getKey(), entry.getValue().Best());
        }

        return blocksToPlace;
    }

    public static int GetPotentialLightValue(List<Vec3i> vecs, Vec3i pos)
    {
        int highest = 0;

        for (int i = 0; i < vecs.size(); i++)
        {
            Vec3i vec = vecs.get(i);
            Vec3i offset = vec.subtract(pos);
            int offsetMag = Math.abs(offset.getX()) + Math.abs(offset.getY()) + Math.abs(offset.getZ());
            // Light is estimated as 15 minus the Manhattan distance; a light at (0,0,0) gives
            // (2,1,3) a value of 15-6=9. An empty list, or a light 15 or more steps away, leaves
            // the result at 0.
            int lightLevel = 15 - offsetMag;

            if (lightLevel > highest)
                highest = lightLevel;
        }

        return highest;
    }

    public static List<Vec3i> GetLightPositions(Hole hole, int minLightLevel)
    {
        List<Vec3i> placedLightPos = new ArrayList<>();
        final var level = hole.level;

        for (int i = 0; i < hole.positions.size(); i++)
        {
            var vec = hole.positions.get(i);
            var pos = new BlockPos(vec);
            // Only empty cells can take a light, and cells are visited in hole order, so the
            // choice is greedy and depends on that order.
            if (!level.isEmptyBlock(pos))
                continue;


            var worldLight = level.getBrightness(LightLayer.BLOCK, pos);
            var worldIsBrightEnough = worldLight >= minLightLevel;

            // A light is added only where the world's block light and every light already chosen
            // both fall short; with minLightLevel 8, one chosen light covers cells up to 7 steps
            // away.
            if (!worldIsBrightEnough && GetPotentialLightValue(placedLightPos, vec) < minLightLevel)
            {
                placedLightPos.add(vec);
            }
        }

        return placedLightPos;
    }

    public static QuickScanResult GetHoleSurfaces (Level world, BlockHitResult hitResult, FillerType type)
    {
        var options = LocalPlayerOptions.Get(type);
        // The same offset as BlockPosFromImpact: the cell in front of the hit face.
        final var source = hitResult.getBlockPos().offset(hitResult.getDirection().getUnitVec3i());
        int diameter = options.diameter;
        int volume = options.volume;

        var activeHole = new ActiveHole(
                world,
                diameter,
                getFloodFillState(world, type, source, diameter, volume, hitResult));

        // A cell is kept as surface when it borders space outside both the walls and the filled
        // volume; the total size goes into the result as a separate value.
        var surface = activeHole.GetPositions().stream().filter(v -> IsSurfaceBlock(world, v, activeHole.GetPositions())).toList();

        return new QuickScanResult(surface, activeHole.GetPositions().size());
    }

    private static FloodFill getFloodFillState(Level level, FillerType type, Vec3i source, int diameter, int volume, BlockHitResult hitResult)
    {
        var directions = GetFloodFillDirections(type);

        // The fill starts at source and is capped by volume, and each candidate must pass
        // CanInclude against the cells gathered so far.
        return new FloodFill.Builder(source, volume)
                .Directions(directions)
                .Include((list, v) -> CanInclude(level, list, v, source, diameter, type, hitResult))
                .Build();
    }

    private static List<Vec3i> GetFloodFillDirections(FillerType type)
    {
        var directions = H.Directions();

        // dont allow liquid ones to go up
        if (isLiquid(type)) directions.remove(new Vec3i(0, 1, 0));

        return directions;
    }

    private static boolean CanInclude(Level level, HashSet<Vec3i> list, Vec3i vec, Vec3i source, int diameter, FillerType type, BlockHitResult hitResult)
    {
        // Slice fills are held to the plane of the hit face, so they take its normal; every other
        // type uses the plain diameter check.
        if (type == FillerType.Slice)
        {
            var normal = hitResult.getDirection().getUnitVec3i();

            return Hole.CheckSlice(level, source, list, vec, diameter, normal);
        }
        else
        {
            return Hole.Check(level, list, vec, diameter);
        }
    }

    private static boolean isLiquid(FillerType type)
    {
        return type == FillerType.Water || type == FillerType.Lava;
    }
}
