/*
 * Base item for thrown hole fillers. Using it in the air goes through UseAlt: on the server it
 * passes on shift and opens the settings menu on control. Otherwise it runs the permission and
 * required-block checks, spawns the projectile class matching fillerType, and plays a throw sound.
 * Using it on a block goes through UseOnAlt, which routes shift to OnShiftClick and control to the
 * menu but never throws. The tooltip reads client-side modifier keys and local options.
 */
package com.privatra.hole_filler_mod.items;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.client.ModifierKeys;
import com.privatra.hole_filler_mod.container.FillerMenuProvider;
import com.privatra.hole_filler_mod.data_types.FillerType;
import com.privatra.hole_filler_mod.data_types.IShowTooltip;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerBase;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerChoice;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerDark;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerLava;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerLight;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerSimple;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerSlice;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerSmart;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleFillerWater;
import com.privatra.hole_filler_mod.network.KeyStateTracker;
import com.privatra.hole_filler_mod.util.FillerInfo;
import com.privatra.hole_filler_mod.util.IH;
import com.privatra.hole_filler_mod.util.Permissions;

import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class ItemFillerBase extends Item implements IShowTooltip {
    /**
     * Throw speed passed to the projectile spawn; it is public and not final, so a change affects
     * all later throws of every filler.
     */
    public static float PROJECTILE_SHOOT_POWER = 1.5f;
    /**
     * Chooses the projectile class, the menu, the tooltip colour, the local options and the
     * permission check.
     */
    protected FillerType fillerType;

    public ItemFillerBase(Properties properties, FillerType _fillerType) {
        super(properties);
        fillerType = _fillerType;
    }

    @Override
    public InteractionResult useOn(UseOnContext useContext) {
        return UseOnAlt(useContext.getPlayer(), useContext.getLevel(), useContext.getClickedPos(), useContext.getItemInHand());
    }

    @Override
    public InteractionResult use(Level world, Player playerEntity, InteractionHand hand) {
        // Plain use passes ItemStack.EMPTY as the pack, whose item is not an ItemPack, so
        // HasItemForPlacement never searches a pack here.
        return UseAlt(world, playerEntity, playerEntity.getItemInHand(hand), ItemStack.EMPTY);
    }

    public InteractionResult UseAlt(Level level, Player player, ItemStack stack, ItemStack packStack) {
        // The client returns SUCCESS without acting; the server does the checks and the throw.
        if (level.isClientSide())
            return InteractionResult.SUCCESS;
        if (player.isShiftKeyDown())
            return InteractionResult.PASS;
        // Control state comes from KeyStateTracker for this player, because this code runs on the
        // server and cannot read a keyboard.
        if (KeyStateTracker.isControlDown(player)) {
            if (level instanceof ServerLevel)
                player.openMenu(new FillerMenuProvider(stack, fillerType));
            // Opening the menu returns PASS here, while the same branch in UseOnAlt returns
            // SUCCESS.
            return InteractionResult.PASS;
        }

        if (!UseChecks(level, player, stack, packStack))
            return InteractionResult.PASS;

        if (level instanceof ServerLevel serverlevel) {
            // The projectile is built by GetEntitySupplier and launched along the player's facing
            // with a 0 angle offset, PROJECTILE_SHOOT_POWER and an inaccuracy of 1.0.
            Projectile.spawnProjectileFromRotation(this::GetEntitySupplier, serverlevel, stack, player, 0.0F,
                    PROJECTILE_SHOOT_POWER, 1.0F);
        }

        Random random = new Random();
        // A null player means every nearby player hears the sound, the thrower included. The pitch
        // is 0.4 divided by a value in [0.8, 1.2), so it falls between about 0.33 and 0.5.
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SNOWBALL_THROW, SoundSource.NEUTRAL, 0.15F,
                0.4F / (random.nextFloat() * 0.4F + 0.8F));
        return InteractionResult.SUCCESS;
    }

    public InteractionResult UseOnAlt(Player player, Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide())
            return InteractionResult.SUCCESS;
        if (player.isShiftKeyDown())
            return OnShiftClick(player, level, pos, stack);
        
        if (KeyStateTracker.isControlDown(player)){
            if (level instanceof ServerLevel)
                player.openMenu(new FillerMenuProvider(stack, fillerType));
            return InteractionResult.SUCCESS;
        }

        // The checks still run, so a failing check shows its overlay message. Either way the
        // result is PASS and nothing is thrown on a block click.
        if (!UseChecks(level, player, stack, null))
            return InteractionResult.PASS;

        return InteractionResult.PASS;
    }

    /**
     * Returns PASS, so shift-clicking a block does nothing unless an override handles it.
     */
    InteractionResult OnShiftClick(Player player, Level level, BlockPos pos, ItemStack stack) {
        return InteractionResult.PASS;
    }

    boolean UseChecks(Level level, Player player, ItemStack stack, ItemStack packStack) {
        if (!CheckPermission(player)) {
            player.sendOverlayMessage(Component
                    .literal("\u00a7bYou do not have permission to use this item."));
            return false;
        }

        // A null key means no block is needed, and the inventory check is skipped.
        var key = GetRequiredBlockItemForPlacement(player);

        if (key != null && !HasItemForPlacement(player, packStack)) {
            player.sendOverlayMessage(Component
                    .literal(
                            "\u00a7bYou do not have the required block to place this item. (" + key.getName(new ItemStack(key)).getString() + ")"));

            return false;
        }

        return true;
    }

    /**
     * Returns null, which UseChecks and HasItemForPlacement treat as no block needed.
     */
    Item GetRequiredBlockItemForPlacement(Player player) {
        return null;
    }

    boolean HasItemForPlacement(Player player, ItemStack packStack) {

        // Creative players always pass, whether or not they carry the block.
        if (player != null && player.getAbilities().instabuild) {
            return true;
        }

        Item key = GetRequiredBlockItemForPlacement(player);
        if (key == null) {
            return true;
        }

        if (player != null) {
            if (IH.PlayerHas(player, key))
                return true;
        }

        // A null pack or a non-pack item fails; otherwise the search moves to the pack's synced
        // container.
        if (packStack != null && packStack.getItem() instanceof ItemPack) {
            Container inv = ((ItemPack) packStack.getItem()).GetSyncContainer(player.level(), packStack);
            return IH.Has(inv, key, false);
        }

        return false;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents,
            TooltipFlag tooltipFlag) {
        // The tooltip depends on client-only state (modifier keys, local options), so on the
        // server it adds nothing.
        if (!H.IsClient())
            return;

        // Shift shows stats from Extra, control shows usage hints, and with neither it prompts the
        // player to hold a key.
        if (ModifierKeys.isShiftDown()) {
            Extra(stack, context, tooltipComponents, tooltipFlag);
        } else if (ModifierKeys.isControlDown()) {
            tooltipComponents.add(Component.literal("\u00a77- Control + Use: Open settings."));
            tooltipComponents.add(Component.literal("\u00a77- Right Click a Curing Block 3 times to instantly cure a filled hole."));
        } else {
            String color = FillerInfo.GetColor(fillerType);
            tooltipComponents.add(Component.literal("Hold"+color+" 'Shift'\u00a7r for stats."));
            tooltipComponents.add(Component.literal("Hold"+"\u00a77 'Control'\u00a7r for info."));
        }

        boolean isDisabled = Permissions.IsDisabledFor(fillerType);
        // The Disabled line is added after whichever branch ran, so it shows in all three views.
        if(isDisabled){
            tooltipComponents.add(Component.literal("\u00a74Disabled"));
        }
    }

    public void Extra(ItemStack stack, TooltipContext context, List<Component> tooltipComponents,
            TooltipFlag tooltipFlag) {
        // The values come from the client's local copy of the options for this filler type, which
        // the server sends on join and on config changes.
        var options = LocalPlayerOptions.Get(fillerType);
        String color = FillerInfo.GetColor(fillerType);
        tooltipComponents.add(Component.literal("Diameter: ").append(color + options.diameter));
        tooltipComponents.add(Component.literal("Max Volume: ").append(color + options.volume));
    }

    public boolean CheckPermission(Player player) {
        return Permissions.EnabledFor(player, fillerType);
    }

    protected EntityThrowableHoleFillerBase GetEntitySupplier(ServerLevel serverLevel, LivingEntity livingEntity,
            ItemStack itemStack) {

        // Each listed type gets its own entity class; any other fillerType falls through to
        // EntityThrowableHoleFillerSimple.
        return switch (fillerType) {
            case Choice -> new EntityThrowableHoleFillerChoice(serverLevel, livingEntity, itemStack);
            case Smart -> new EntityThrowableHoleFillerSmart(serverLevel, livingEntity, itemStack);
            case Water -> new EntityThrowableHoleFillerWater(serverLevel, livingEntity, itemStack);
            case Lava -> new EntityThrowableHoleFillerLava(serverLevel, livingEntity, itemStack);
            case Light -> new EntityThrowableHoleFillerLight(serverLevel, livingEntity, itemStack);
            case Dark -> new EntityThrowableHoleFillerDark(serverLevel, livingEntity, itemStack);
            case Slice -> new EntityThrowableHoleFillerSlice(serverLevel, livingEntity, itemStack);
            default -> new EntityThrowableHoleFillerSimple(serverLevel, livingEntity, itemStack);
        };
    }

}
