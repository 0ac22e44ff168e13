/*
 * Block entity that fills a hole around its position after a filler is thrown. PrepareAndRun
 * checks the throw, gathers containers near the thrower, builds an ActiveHole from a flood fill
 * and takes the block for its own position. If that take succeeds, the server tick places up to
 * fillSpeed blocks per tick through FillNext, drawing each from the containers via
 * TryTakeFillBlock. This goes on until the hole can fill no more or the timeout removes the
 * filler. Placed blocks cure on every tick on client and server, and once all have converted, the
 * filler's own position becomes its expected block. Cure, DropContentsAtPlayer and the saved state
 * let players finish the work or take back curing blocks.
 */
package com.privatra.hole_filler_mod.tiles;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.HFM;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.core.ModTiles;
import com.privatra.hole_filler_mod.data.PlayerOptionsData;
import com.privatra.hole_filler_mod.data.ProtectionData;
import com.privatra.hole_filler_mod.data_types.ActiveHole;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.Hole;
import com.privatra.hole_filler_mod.data_types.ThrowOptions;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsBase;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsLight;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsPlacer;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsSmart;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsWithBlock;
import com.privatra.hole_filler_mod.util.FillerInfo;
import com.privatra.hole_filler_mod.util.FloodFill;
import com.privatra.hole_filler_mod.util.HoleUtil;
import com.privatra.hole_filler_mod.util.IH;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class TileFillerBase extends BlockEntity {

    /**
     * Gates the server tick; it is only set once PrepareAndRun has built a hole and taken the
     * first block.
     */
    boolean isRunning = false;

    /**
     * True while blocks are still being placed. It is cleared once the hole can take no more, so
     * the result is reported once.
     */
    boolean isFilling = false;
    /**
     * Ticks since running began; past 240 * 20 = 4800 ticks (four minutes at 20 ticks per second)
     * the filler is removed.
     */
    int timer = 0;

    /**
     * Null until PrepareAndRun or a load sets it. Most methods read it without a null check, so
     * one of those must run first.
     */
    ThrowOptions throwOptions = null;

    ActiveHole hole;

    /**
     * Blocks placed per tick, read from the placer options.
     */
    int fillSpeed = 1;

    /**
     * Passed to the hole's curing tick and read from the placer's undoTimer option.
     */
    int curingTime = 15;
    /**
     * Counts Cure calls from any player; the third and every later call actually cures.
     */
    int cureRequestCount = 0;

    /**
     * Containers that blocks are taken from and returned to. They are gathered at throw time and
     * gathered again before dropping contents.
     */
    List<Container> Inventories = new ArrayList<>();

    public TileFillerBase(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
    }

    public TileFillerBase(BlockPos pos, BlockState blockState) {
        super(ModTiles.TileFiller.get(), pos, blockState);
    }

    /**
     * Falls back to Basic before options exist.
     */
    public FillerType GetFillerType() {
        return throwOptions != null ? throwOptions.Type : FillerType.Basic;
    }

    public ActiveHole GetHole() {
        return this.hole;
    }

    public void PrepareAndRun(ThrowOptions options) {

        // prepare
        throwOptions = options;

        // ensure has valid values
        if (!options.IsValid()) {
            ForceKill();
            return;
        }

        // prevent filling in protected area
        if (ProtectionData.IsBlockProtected(level, worldPosition)) {
            ForceKill();
            SendMessage("Protected Area");
            return;
        }

        // collect all the valid containers near the thrower
        Inventories = throwOptions.GetContainers(level);

        // Start time for the calculation time that LogThrow writes.
        final long start = System.currentTimeMillis();

        // FILLER
            FillerOptionsBase baseOptions = GetOptions();

            // check type of filler
            if (baseOptions instanceof FillerOptionsPlacer placerOptions) {

                // read options
                fillSpeed = placerOptions.fillSpeed;
                curingTime = placerOptions.undoTimer;

                // find the hole to fill, kill if none found
                SendMessage("Calculating hole...");
                StepOne_FindHole();
                // A hole of zero or one position counts as no hole.
                if (hole.GetPositions().size() <= 1) {
                    ForceKill();
                    return;
                }

                // generate the hole, then fill it
                hole.GenerateExpected(GetFillerType(), this::GetBlockToPlace, -1);
                // The filler's own position is supplied first. If no matching block can be taken,
                // isRunning stays false and filling never starts, though the hole still ticks its
                // curing.
                BlockState thisState = TryTakeFillBlock(this.worldPosition);
                if (thisState != null) {
                    hole.SetSourceState(thisState);
                    isRunning = true;
                    isFilling = true;
                    SendMessage("Filling hole...");
                }
            }
            else {
                ForceKill();
                return;
            }


        long end = System.currentTimeMillis();
        // Reached whether or not the first take succeeded, but not after the early returns.
        this.LogThrow(end-start);
    }

    void StepOne_FindHole() {

        FillerOptionsBase options = GetOptions();

        int diameter = options.diameter;

        FloodFill floodFill = GetFloodFillState();
        this.hole = new ActiveHole(level, diameter, floodFill);
    }

    public static <T extends BlockEntity> void tick(Level level, BlockPos pos, BlockState state, T blockEntity) {

        // Looks the entity up by position rather than using the blockEntity argument.
        TileFillerBase te = (TileFillerBase) level.getBlockEntity(pos);
        if (te == null)
            return;

        if (!level.isClientSide()) {
            if (!te.isRunning)
                return;

            te.timer++;
            te.Fill();

            // Sends an update every running tick so clients follow the hole.
            te.level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);

            // ForceKill replaces the filler with air, which ends filling and curing alike.
            if (te.timer > 240 * 20)
                te.ForceKill();

        }

        // Runs on both sides, whether or not filling is running, as long as a hole exists.
        te.TickCuringStates();
    }

    void TickCuringStates() {
        if (this.hole == null) return;

        // TickCuringStates reports whether every placed block has converted. Only then is the
        // filler's own position replaced by its expected state.
        boolean allConverted = hole.TickCuringStates(level, throwOptions.Thrower, curingTime);

        if (allConverted && throwOptions.IsValid()) {
            BlockState block = hole.GetExpected(this.worldPosition);
            if (block != null) 
                level.setBlockAndUpdate(this.worldPosition, block);
        }
    }

    void Fill() {
        if (hole == null) return;
        if (!isFilling) return;

        // Once the hole can fill no more, isFilling is cleared so OnFinishedFillingBlocks reports
        // only once. isRunning stays set, so the timeout still applies.
        if (!hole.CanFill() && isFilling) {
            isFilling = false;
            OnFinishedFillingBlocks();
            return;
        }

        int blocksPerTick = fillSpeed;
        // Never asks for more blocks than remain, e.g. fillSpeed 8 with 3 unfilled gives 3.
        blocksPerTick = Math.min(blocksPerTick, hole.GetUnfilledCount());

        if (hole.FillNext(GetFillerType(), blocksPerTick, this::TryTakeFillBlock)) {

        }

        level.sendBlockUpdated(this.worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    /**
     * Used both for the filler's own position and as the supplier FillNext draws from; returns
     * null when nothing suitable could be taken.
     */
    BlockState TryTakeFillBlock(Vec3i vec) {

        if (throwOptions == null) return null;
        // Needs a thrower to draw from unless the throw is creative.
        if (throwOptions.Thrower == null && !throwOptions.IsCreative) return null;

        BlockState state = hole.GetExpected(vec);

        // handle air
        if (state.isAir()) 
            return Blocks.AIR.defaultBlockState();

        // handle smart filler preserve mode
        Block preserveBlock = GetPreserveBlock();
        // In preserve mode, positions that are not surface blocks get the preserve block instead
        // of the expected one.
        if (preserveBlock != null && !HoleUtil.IsSurfaceBlock(level, vec, hole.GetPositions()))
            state = preserveBlock.defaultBlockState();

        // try and take block
        Block blockToTake = state.getBlock();
        // A similar block may be taken, so the returned state is the taken block's default state
        // and can differ from the expected one.
        Block taken = IH.TryTakeSimilarBlock(Inventories, blockToTake, throwOptions.IsCreative, false);

        if (taken == null) 
            return null;

        // block removed successfully!
        return taken.defaultBlockState();
    }

    /**
     * Supplies the expected block for each position when the hole is generated. Smart and any type
     * not listed get dirt.
     */
    public BlockState GetBlockToPlace(Vec3i vec) {

        FillerType type = GetFillerType();

        if (type == FillerType.Basic)
            return Blocks.DIRT.defaultBlockState();

        if (type == FillerType.Choice || type == FillerType.Slice) {

            if (throwOptions == null) return Blocks.DIRT.defaultBlockState();

            // A target block carried by the throw wins over the thrower's stored choice.
            if (throwOptions.TargetBlock != null)
                return throwOptions.TargetBlock.defaultBlockState();

            if (throwOptions.Thrower == null) return Blocks.DIRT.defaultBlockState();

            FillerOptionsWithBlock options = (FillerOptionsWithBlock)PlayerOptionsData.GetOptionsFor(throwOptions.Thrower, type);
            return options.block.defaultBlockState();
        }

        if (type == FillerType.Water)
            return Blocks.WATER.defaultBlockState();

        if (type == FillerType.Lava)
            return Blocks.LAVA.defaultBlockState();

        if (type == FillerType.Light)
            return ModBlocks.light_block.get().defaultBlockState();

        return Blocks.DIRT.defaultBlockState();
    }

    void OnFinishedFillingBlocks() {

        // fillIndex counts the positions handled so far.
        boolean finished = hole.fillIndex >= hole.GetPositions().size();

        HFM.Log(hole.fillIndex+" / "+hole.GetPositions().size());
        
        if (finished) {
            SendMessage("Hole filled.");
        }
        else if (hole.fillIndex > 0) {
            // report the block expected at the last fill position as the missing one
            Vec3i vec = hole.GetPositions().get(hole.fillIndex-1);
            BlockState state = hole.GetExpected(vec);

            if (state != null)  
                SendMessage("Missing Resources ("+ state.getBlock().getName().getString()+")");
        }
    }

    /**
     * Returns null unless the throw is not creative, the type is Smart, the thrower is known and
     * preserve mode is on. In that case it returns dirt when the server allows free dirt, and
     * otherwise the throw's target block, which may itself be null.
     */
    Block GetPreserveBlock() {

        // don't preserve when using creative
        if (throwOptions.IsCreative) return null;

        // if smart : preserve if enabled
        FillerType type = GetFillerType();

        if (type != FillerType.Smart) return null;

        if (throwOptions.Thrower == null) return null;

        FillerOptionsSmart options = (FillerOptionsSmart)PlayerOptionsData.GetOptionsFor(throwOptions.Thrower, type);
        if (!options.preserveMode) return null;
        
        // if free dirt valid
        if (HfmConfig.GetServerData().server_enforced.allow_free_dirt.value)
            return Blocks.DIRT;

        return throwOptions.TargetBlock;
    }

    // Returns the blocks still curing in the hole to the player, grouped by block
    public void DropContentsAtPlayer(Level level, BlockPos pos, Player player) {

        if (level.isClientSide()) return;
        if (hole == null) return;

        // Players in creative (instabuild) get nothing back.
        if (player.getAbilities().instabuild) return;

        Map<Block,Integer> blockCounts = new HashMap<>();

        // Counts curing entries per block, e.g. three stone and two dirt give stone=3, dirt=2.
        for (var state : hole.GetCuringStates().values()) {
            blockCounts.merge(state.block, 1, Integer::sum);
        }

        // Gathers containers again so returned blocks go into those present now.
        Inventories = throwOptions.GetContainers(level);

        for (var entry : blockCounts.entrySet()) {

            Block blockToDrop = entry.getKey();
            int count = entry.getValue();

            OffloadDroppedBlock(player, blockToDrop, count);
        }        
    }

    /**
     * Returns amount of the block through IH.AddOrDropAtFeet; dirt is skipped when the server
     * allows free dirt.
     */
    void OffloadDroppedBlock(Player player, Block block, int amount) {
        
        // ensure relevant
        if (block == null) return;

        // dirt freebies
        if (block == Blocks.DIRT)
            if (HfmConfig.GetServerData().server_enforced.allow_free_dirt.value)
                return;
        
        // try add to inventory
        IH.AddOrDropAtFeet(player, Inventories, block.asItem(), amount, throwOptions.IsCreative, false);

        ItemStack stack = new ItemStack(block.asItem(), amount);
        if (stack.isEmpty()) 
            return;
    }

    /**
     * Always shows "No hole detected." first, even when called for invalid options or a protected
     * area; setting air then removes the filler block.
     */
    void ForceKill() {
        SendMessage("No hole detected.");
        level.setBlockAndUpdate(worldPosition, Blocks.AIR.defaultBlockState());
    }

    FillerOptionsBase GetOptions() {

        // Without throw options or a type, plain base options are returned.
        if (throwOptions == null || throwOptions.Type == null)
            return new FillerOptionsBase();

        // server players use their stored options, anything else gets defaults
        if (throwOptions.Thrower instanceof ServerPlayer serverPlayer) {
            return PlayerOptionsData.GetFor(serverPlayer).GetByType(throwOptions.Type);
        }
        else {
            // A fresh default is built on every call, so changes made to it are not kept.
            FillerOptionsBase base;
            switch (throwOptions.Type) {
                case Basic:
                    base = new FillerOptionsPlacer();
                    break;
                case Smart:
                    base = new FillerOptionsSmart();
                    break;
                case Choice:
                case Slice:
                case Water:
                case Lava:
                    base = new FillerOptionsWithBlock();
                    break;
                case Light:
                    base = new FillerOptionsLight();
                    break;
                default:
                    base = new FillerOptionsPlacer();
            }
            return base;
        }
    }

    /**
     * Builds the flood fill seeded at this position and capped at the options' volume, with
     * CanInclude deciding each position.
     */
    FloodFill GetFloodFillState() {

        FillerType type = GetFillerType();
        
        FillerOptionsBase options = GetOptions();
        
        int diameter = options.diameter;
        int maxVolume = options.volume;

        // Obey gravity when filling liquids
        boolean isLiquid = type == FillerType.Water || type == FillerType.Lava;

        List<Vec3i> dirs = H.Directions();

        // Remove up if liquid
        if (isLiquid)
            dirs.remove(new Vec3i(0,1,0));

        return new FloodFill.Builder(worldPosition, maxVolume).Directions(dirs).Include((list,v) -> {
            return CanInclude(level, list, v, diameter);
        }).Build();
    }

    /**
     * Slice throws pass the filler position and the unit vector of the hit face to
     * Hole.CheckSlice. Every other type uses Hole.Check with the positions collected so far.
     */
    boolean CanInclude(Level level, HashSet<Vec3i> list, Vec3i vec, int diam) {

        FillerType type = GetFillerType();

        if (type == FillerType.Slice) {

            Vec3i normal = throwOptions.HitResult.getDirection().getUnitVec3i();            

            return Hole.CheckSlice(level, this.worldPosition, list, vec, diam, normal);
        }

        return Hole.Check(level, list, vec, diam);
    }

    public void Cure(Player player) {

        if (hole == null) return;

        // The first two requests only report progress, e.g. "Curing 2 / 3". The count is never
        // reset and is saved, so every call from the third on cures.
        cureRequestCount++;

        if (cureRequestCount < 3) {
            SendMessage(player, "Curing "+cureRequestCount+" / 3");
            return;
        }

        hole.Cure(player);

        SendMessage(player, "Cured");
    }

    /**
     * Logs only when enabled in the server config, the hole has positions and the thrower is
     * known; time is the calculation time in milliseconds.
     */
    public void LogThrow(long time) {

        if (!HfmConfig.GetServerData().server_enforced.log_throws.value) return;    // early out if logging disabled
        if (this.hole.GetPositions().size() <= 0) return;                               // early out if nothing was filled
        
        Player thrower = throwOptions.Thrower;
        if (thrower == null) return;                                                    // early out if of unknown thrower

        String playerX = H.TwoDP(thrower.getX());
        String playerY = H.TwoDP(thrower.getY());
        String playerZ = H.TwoDP(thrower.getZ());
        String pos = "("+playerX+", "+playerY+", "+playerZ+")";
        
        ItemStack stack = FillerInfo.GetStack(throwOptions.Type);
        String stackName = stack.getDisplayName().getString();

        final int holeSize = this.hole.GetPositions().size();

        String calcTime = "Calculation time: "+time+"ms";

        HFM.LOGGER.info(thrower.getDisplayName().getString()+ " threw a "+stackName+" from "+pos+".\n Impact position: "+this.worldPosition+". Hole Size: "+holeSize+". Creative: "+throwOptions.IsCreative+". "+calcTime);
    }

    void SendMessage(String message) {
        SendMessage(throwOptions.Thrower, message);
    }

    void SendMessage(Player player, String message) {
        // Shown as an overlay message; a null player is ignored.
        if (player == null) return;
        player.sendOverlayMessage(Component.literal(message));
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Full saved data goes to clients, giving them the hole and options that the client-side
        // curing tick reads.
        return this.saveWithoutMetadata(registries);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    /**
     * A block entity is loaded before it is given its level, so a loaded hole gets the level here.
     */
    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        if (this.hole != null)
            this.hole.hole.level = level;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);

        // isRunning, isFilling, curingTime and cureRequestCount are saved too, so after a reload
        // the filler goes on curing and timing out as it did.
        output.putInt("timer", this.timer);
        output.putInt("fillSpeed", this.fillSpeed);
        output.putBoolean("isRunning", this.isRunning);
        output.putBoolean("isFilling", this.isFilling);
        output.putInt("curingTime", this.curingTime);
        output.putInt("cureRequestCount", this.cureRequestCount);
        output.store("throwOptions", ThrowOptions.CODEC, this.throwOptions);
        output.store("hole", ActiveHole.CODEC, this.hole);
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);

        // Defaults match the field initializers, so partial saves load as a fresh filler; missing
        // options or a missing hole load as null.
        this.timer = input.getIntOr("timer", 0);
        this.fillSpeed = input.getIntOr("fillSpeed", 1);
        this.isRunning = input.getBooleanOr("isRunning", false);
        this.isFilling = input.getBooleanOr("isFilling", false);
        this.curingTime = input.getIntOr("curingTime", 15);
        this.cureRequestCount = input.getIntOr("cureRequestCount", 0);
        this.throwOptions = input.read("throwOptions", ThrowOptions.CODEC).orElse(null);
        this.hole = input.read("hole", ActiveHole.CODEC).orElse(null);
    }
}
