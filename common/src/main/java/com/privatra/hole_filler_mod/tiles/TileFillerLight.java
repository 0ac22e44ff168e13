/*
 * Runs a light filler: when thrown it validates the throw and the protection, computes a hole
 * region and the expected light block for each position, then places up to fillSpeed of them on
 * each tick. Every placement spends one unit of balance, which is refilled by taking a single
 * torch from the thrower's inventory and converting it into the configured number of light
 * sources. PrepareAndRun must run first, since it stores the throwOptions that GetOptions and
 * TryTakeFillBlock read and it sets the flags that Fill checks. Once the hole can no longer fill,
 * the filler turns its own block into air.
 */
package com.privatra.hole_filler_mod.tiles;

import com.privatra.hole_filler_mod.HFM;
import com.privatra.hole_filler_mod.block.BlockLight;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.core.ModTiles;
import com.privatra.hole_filler_mod.data.PlayerOptionsData;
import com.privatra.hole_filler_mod.data.ProtectionData;
import com.privatra.hole_filler_mod.data_types.ActiveHole;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.PlayerOptionData;
import com.privatra.hole_filler_mod.data_types.Hole;
import com.privatra.hole_filler_mod.data_types.ThrowOptions;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsBase;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsLight;
import com.privatra.hole_filler_mod.util.FloodFill;
import com.privatra.hole_filler_mod.util.IH;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class TileFillerLight extends TileFillerBase{


    public TileFillerLight(BlockEntityType<?> blockType, BlockPos pos, BlockState blockState) {
        super(blockType, pos, blockState);
    }
    /**
     * Uses the registered TileFillerLight block entity type.
     */
    public TileFillerLight(BlockPos pos, BlockState blockState) {
        super(ModTiles.TileFillerLight.get(), pos, blockState);
    }

    // light sources still available from torches already taken
    int balance = 0;

    @Override
    public FillerType GetFillerType() {
        return FillerType.Light;
    }

    @Override
    public ActiveHole GetHole() {
        return hole;
    }

    @Override
    public void PrepareAndRun(ThrowOptions options) {
        // Stored before any check, because GetOptions, TryTakeFillBlock and CanInclude all read
        // throwOptions.
        this.throwOptions = options;
        if (!options.IsValid()) {
            ForceKill();
            return;
        }

        if (ProtectionData.IsBlockProtected(level, worldPosition)) {
            // no touchy
            ForceKill();
            SendMessage("Protected Area");
            return;
        }

        long start = System.currentTimeMillis();
        // The thrower is cast to ServerPlayer, so this path expects server-side players.
        PlayerOptionData pod = PlayerOptionsData.GetFor((ServerPlayer) options.Thrower);
        FillerOptionsLight lightOptions = (FillerOptionsLight) pod.GetByType(options.Type);
        this.fillSpeed = lightOptions.fillSpeed;

        SendMessage("Calculating hole...");
        StepOne_FindHole();

        // An empty hole ends the filler without any message.
        if (hole.GetPositions().isEmpty()) {
            ForceKill();
            return;
        }

        // enforce light levels before it can be placed
        int minLightLevel = lightOptions.lightLevel;
        // light block used for every expected position
        BlockState lightBlock = ModBlocks.light_block.get().defaultBlockState();
        // Every expected position maps to the same default light block state.
        hole.GenerateExpected(GetFillerType(), v -> lightBlock, minLightLevel);

        HFM.Log("Apply expected " + hole.expected.size());
        // Fill returns early until isFilling is set here, so nothing is placed before the expected
        // blocks exist.
        isRunning = true;
        isFilling = true;
        long end = System.currentTimeMillis();
        LogThrow(end - start);
    }

    @Override
    void StepOne_FindHole() {
        FillerOptionsBase options = GetOptions();
        int diameter = options.diameter;
        FloodFill floodFill = GetFloodFillState();
        this.hole = new ActiveHole(level, diameter, floodFill);
    }

    @Override
    void Fill() {
        if (hole == null) {
            return;
        }

        if (!isFilling) {
            return;
        }

        // isFilling is cleared before finishing, so later calls stop at the check above and
        // OnFinishedFillingBlocks runs once.
        if (!hole.CanFill() && isFilling) {
            // done filling
            isFilling = false;
            OnFinishedFillingBlocks();
            return;
        }

        int blocksPerTick = fillSpeed;
        // Clamped to what is left: with fillSpeed 10 and 3 unfilled positions, only 3 are
        // requested.
        blocksPerTick = Math.min(blocksPerTick, hole.GetUnfilledCount());
        // FillNext asks TryTakeFillBlock for each block it places; its boolean result is not used
        // here.
        if (hole.FillNext(GetFillerType(), blocksPerTick, this::TryTakeFillBlock)) {
        }

        // UPDATE_ALL both notifies neighbours and sends the update to clients, so they see the
        // progress each tick.
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    @Override
    BlockState TryTakeFillBlock(Vec3i vec) {
        if (throwOptions == null) {
            return null;
        }

        // Without a thrower, only a creative throw may continue.
        if (throwOptions.Thrower == null && !throwOptions.IsCreative) {
            return null;
        }

        if (balance <= 0) {
            Container baseInv = throwOptions.Thrower != null ? throwOptions.Thrower.getInventory() : null;
            // check the players inventory for torches, if any
            List<Container> invs = Arrays.asList(baseInv);
            if (IH.Take(invs, Items.TORCH, 1, throwOptions.IsCreative, false) > 0) {
                // found a torch, use it
                balance += HfmConfig.GetServerData().server_enforced.light_sources_per_torch.value;
            }
        }

        // No torch was found, so this position gets no block.
        if (balance <= 0) {
            return null;
        }

        balance--;
        return ModBlocks.light_block.get().defaultBlockState();
    }

    @Override
    void OnFinishedFillingBlocks() {
        level.setBlockAndUpdate(worldPosition, Blocks.AIR.defaultBlockState());
    }

    @Override
    FillerOptionsLight GetOptions() {
        PlayerOptionData pod = PlayerOptionsData.GetFor((ServerPlayer) throwOptions.Thrower);
        return (FillerOptionsLight) pod.GetByType(throwOptions.Type);
    }

    @Override
    boolean CanInclude(Level level, HashSet<Vec3i> list, Vec3i v, int diam) {
        FillerType fillerType = GetFillerType();
        if (fillerType == FillerType.Slice) {
            Vec3i normal = throwOptions.HitResult.getDirection().getUnitVec3i();
            return Hole.CheckSlice(level, worldPosition, list, v, diam, normal);
        } else {
            return Hole.Check(level, list, v, diam);
        }
    }
}
