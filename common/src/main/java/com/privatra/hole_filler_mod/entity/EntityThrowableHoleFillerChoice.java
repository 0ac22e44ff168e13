/*
 * Thrown filler of the Choice type. It places the same filler block as its parent but builds its
 * throw options with the block the thrower picked in their saved options. Like the parent, it
 * reads the item's "sync_coord" position as a second container.
 */
package com.privatra.hole_filler_mod.entity;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.core.ModItemEntities;
import com.privatra.hole_filler_mod.data.PlayerOptionsData;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.ThrowOptions;
import com.privatra.hole_filler_mod.data_types.filler_options.FillerOptionsWithBlock;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public class EntityThrowableHoleFillerChoice extends EntityThrowableHoleFillerBase {
  public EntityThrowableHoleFillerChoice(EntityType<? extends EntityThrowableHoleFillerBase> entityType, Level level) {
    super(entityType, level);
  }

  public EntityThrowableHoleFillerChoice(ServerLevel level, LivingEntity entity, ItemStack stack) {
    super(ModItemEntities.holeThrowerChoiceEntityType.get(), level, entity, stack);
  }

	/**
	 * Takes a Slice entity type and passes it unchanged to the parent, so this class can be
	 * created under that type.
	 */
	public EntityThrowableHoleFillerChoice(
		EntityType<EntityThrowableHoleFillerSlice> entityThrowableHoleFillerSliceEntityType, ServerLevel level,
		LivingEntity entity, ItemStack stack) {
    super(entityThrowableHoleFillerSliceEntityType, level, entity, stack);
	}

  FillerType Type() {
    return FillerType.Choice;
  }

  ThrowOptions GetThrowOptions(Player player, BlockHitResult hitResult) {
    // The casts need a server player and a FillerOptionsWithBlock entry for Choice. The parent's
    // onHitBlock only reaches this call after its client-side return.
    FillerOptionsWithBlock playerOptions = ((FillerOptionsWithBlock)PlayerOptionsData.GetFor((ServerPlayer)player).GetByType(Type()));
    Block block = playerOptions.block;
    // This four-argument ThrowOptions constructor carries the chosen block, unlike the parent's
    // three-argument one.
    ThrowOptions options = new ThrowOptions(player, Type(), hitResult, block);
    var tag = H.GetTag(this.getItem());
    Optional<BlockPos> secondaryPos = H.TagToBlockPos(tag, "sync_coord");
    secondaryPos.ifPresent(options::SetSecondContainer);
    return options;
  }
}
