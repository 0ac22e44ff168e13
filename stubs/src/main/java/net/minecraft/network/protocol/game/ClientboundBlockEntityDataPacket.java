// Stand-in for Minecraft's ClientboundBlockEntityDataPacket: a block entity's update tag captured for the client.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ClientboundBlockEntityDataPacket implements Packet<Object> {
    private final BlockPos pos;
    private final BlockEntityType<?> type;
    private final CompoundTag tag;

    private ClientboundBlockEntityDataPacket(BlockPos pos, BlockEntityType<?> type, CompoundTag tag) {
        this.pos = pos; this.type = type; this.tag = tag;
    }

    /** Captures the block entity's getUpdateTag now. */
    public static ClientboundBlockEntityDataPacket create(BlockEntity be) {
        // Passes an empty lookup provider; the game passes the block entity's level registry
        // access.
        return new ClientboundBlockEntityDataPacket(be.getBlockPos(), be.getType(), be.getUpdateTag(HolderLookup.Provider.EMPTY));
    }
    public BlockPos getPos() { return pos; }
    public BlockEntityType<?> getType() { return type; }
    public CompoundTag getTag() { return tag; }
}
