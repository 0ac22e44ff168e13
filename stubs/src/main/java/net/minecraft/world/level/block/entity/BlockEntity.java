// Stand-in for Minecraft's BlockEntity: per-position data attached to a block, saved through ValueOutput and loaded through ValueInput.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * Keeps a block entity's type, position, state and removed flag. Unlike Minecraft,
 * saveWithoutMetadata ignores its registries argument and builds output with no lookup context,
 * and loadWithComponents applies no components, only what loadAdditional reads.
 */
public class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level level;
    protected final BlockPos worldPosition;
    private BlockState blockState;
    private boolean remove;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.worldPosition = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> getType() { return type; }
    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public boolean hasLevel() { return level != null; }
    public BlockPos getBlockPos() { return worldPosition; }
    public BlockState getBlockState() { return blockState; }
    public void setBlockState(BlockState state) { this.blockState = state; }

    /** Marks the data changed; the stand-in saves every block entity anyway. */
    public void setChanged() {}

    public boolean isRemoved() { return remove; }
    public void setRemoved() { remove = true; }
    public void clearRemoved() { remove = false; }

    protected void saveAdditional(ValueOutput output) {}
    protected void loadAdditional(ValueInput input) {}

    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        var output = TagValueOutput.createWithoutContext();
        saveAdditional(output);
        return output.buildResult();
    }

    public final void loadWithComponents(ValueInput input) { loadAdditional(input); }

    public Packet<?> getUpdatePacket() { return null; }
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) { return new CompoundTag(); }

    @Override public String toString() { return getClass().getSimpleName() + "{" + type + " at " + worldPosition + "}"; }
}
