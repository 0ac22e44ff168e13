/*
 * Block entity holding a countdown, displayDuration, that Ping sets to 300 and the server-side
 * tick lowers by one each tick until it reaches zero. Every change marks the entity dirty and
 * sends a block update. Because the update tag is the full saved data, clients receive the current
 * countdown. The value is saved and loaded under the key displayDuration and defaults to 0 when
 * absent.
 */
package com.privatra.hole_filler_mod.tiles;

import com.privatra.hole_filler_mod.core.ModTiles;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class TileAreaProtection extends BlockEntity {

    public int displayDuration = 0;

    /**
     * Uses the mod's registered area-protection type; the second constructor takes the type from
     * the caller.
     */
    public TileAreaProtection(BlockPos pos, BlockState state) {
        super(ModTiles.TILE_AREA_PROTECTION.get(), pos, state);
    }

    public TileAreaProtection(BlockEntityType<?> tileEntityTypeIn, BlockPos pos, BlockState state) {
       super(tileEntityTypeIn, pos, state);
    }

    public static <T extends BlockEntity> void tick(Level level, BlockPos blockPos, BlockState blockState, T blockEntity) {

        // Looks the entity up by position rather than using the blockEntity argument.
        TileAreaProtection te = (TileAreaProtection)level.getBlockEntity(blockPos);
        if (te == null)
            return;

        // Counting runs on the server only; clients just receive the synced value.
        if (!level.isClientSide()) {
            if (te.displayDuration > 0) {
                te.displayDuration--;
                te.setChanged();
                // UPDATE_ALL notifies neighbours and sends the update to clients, whose getUpdateTag
                // then carries the new countdown.
                level.sendBlockUpdated(te.worldPosition, te.getBlockState(), te.getBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    public static void Ping(Level level, BlockPos pos) {
        BlockEntity te = level.getBlockEntity(pos);
        if (te instanceof TileAreaProtection tap) {
            // Restarts the countdown at 300 ticks even if one is already running. Positions
            // without this entity are ignored.
            tap.displayDuration = 300;
            tap.setChanged();
            level.sendBlockUpdated(tap.worldPosition, tap.getBlockState(), tap.getBlockState(), Block.UPDATE_ALL);
        }
    }

    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt("displayDuration", this.displayDuration);
    }

    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        this.displayDuration = input.getIntOr("displayDuration", 0);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider provider) {
        // Uses the full saved data, so displayDuration is in every update sent to clients.
        return this.saveWithoutMetadata(provider);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
