/*
 * A throwable filler projectile for the Smart type. It builds its throw options from the block
 * stored in the thrower's Smart options. When the thrown item's tag holds a "sync_coord" position,
 * that position is added as a second container. Everything else comes from the base filler entity.
 */
package com.privatra.hole_filler_mod.entity;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.core.ModItemEntities;
import com.privatra.hole_filler_mod.data.PlayerOptionsData;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.PlayerOptionData;
import com.privatra.hole_filler_mod.data_types.ThrowOptions;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsWithBlock;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public class EntityThrowableHoleFillerSmart extends EntityThrowableHoleFillerBase {

    public EntityThrowableHoleFillerSmart(EntityType<? extends EntityThrowableHoleFillerBase> entityType, Level level) {
        super(entityType, level);
    }

    public EntityThrowableHoleFillerSmart(ServerLevel serverLevel, LivingEntity livingEntity, ItemStack itemStack) {
        super(ModItemEntities.holeThrowerSmartEntityType.get(), serverLevel, livingEntity, itemStack);
    }

    @Override
    FillerType Type() {
        return FillerType.Smart;
    }

    @Override
    ThrowOptions GetThrowOptions(Player player, BlockHitResult hitResult) {
        // The cast requires the player to be a ServerPlayer, so this must run on the server side;
        // any other Player subclass throws ClassCastException.
        PlayerOptionData options = PlayerOptionsData.GetFor((ServerPlayer)player);
        // The cast relies on the Smart entry of the player's options being a
        // FillerOptionsWithBlock; any other options class throws ClassCastException here.
        FillerOptionsWithBlock smartOptions = (FillerOptionsWithBlock) options.GetByType(Type());
        Block block = smartOptions.block;
        
        ThrowOptions throwOptions = new ThrowOptions(player, Type(), hitResult, block);
        CompoundTag tag = H.GetTag(getItem());
        // When the tag has no "sync_coord" entry the Optional is empty, and the options keep no
        // second container.
        Optional<BlockPos> syncPos = H.TagToBlockPos(tag, "sync_coord");
        syncPos.ifPresent(throwOptions::SetSecondContainer);
        return throwOptions;
    }
}
