/*
 * A bow-style item that fires a crater-making projectile whose size is a charge count paid for
 * with catalyst energy. A plain use fires one charge at once. Holding use with Control ramps the
 * charge in onUseTick and fires it in releaseUsing. Holding use with Shift feeds catalyst items
 * into a per-player energy store kept through PlayerOptionsData. TakeEnergy spends that store
 * first and then inventory catalyst, returning the charge it could actually pay for. Fire writes
 * that charge onto the stack before spawning EntityThrowableHoleMaker from it, and the server
 * config caps the charge and gates the nuke.
 */
package com.privatra.hole_filler_mod.items;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.client.LocalPlayerOptions;
import com.privatra.hole_filler_mod.client.ModifierKeys;
import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.config.ServerConfigData;
import com.privatra.hole_filler_mod.data.PlayerOptionsData;
import com.privatra.hole_filler_mod.data_types.IShowTooltip;
import com.privatra.hole_filler_mod.entity.EntityThrowableHoleMaker;
import com.privatra.hole_filler_mod.network.KeyStateTracker;
import com.privatra.hole_filler_mod.util.IH;
import com.privatra.hole_filler_mod.util.MakerTable;
import com.privatra.hole_filler_mod.util.Permissions;

import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class ItemHoleMaker extends ProjectileWeaponItem implements IShowTooltip
{
    /**
     * Column headers for the charge tooltip table; their lengths are the minimum column widths
     * used by the width methods below.
     */
    static final String CHARGE_HEADER = "Charge";
    static final String ENERGY_HEADER = "Energy";
    static final String RADIUS_HEADER = "Radius";
    static final String DESTRUCTION_HEADER = "Destruction";

    public ItemHoleMaker(Properties properties)
    {
        super(properties);
    }

    /**
     * On the client this only plays the sound. On the server it fires only when Control is held
     * and Shift is not; otherwise it returns false without firing. The charge from hold time may
     * be cut down by TakeEnergy. Fire ignores a charge of zero or less, so the "Not enough
     * Catalyst" branch spawns nothing. A result above MaxCharges can only come from the nuke path.
     */
    @Override
    public boolean releaseUsing(ItemStack stack, Level level,
            LivingEntity entity, int timeLeft) {
        if (entity instanceof Player player)
        {
            if (!(level instanceof ServerLevel))
            {
                FireAudio(level, player);
                return true;
            }

            boolean control = KeyStateTracker.isControlDown(player);
            if (!control) return false;

            boolean shift = player.isShiftKeyDown();
            if (shift) return false;

            // Charge
            int time = getUseDuration(stack, entity) - timeLeft;
            int charges = GetCharges(time);
            int newCharge = TakeEnergy(player, charges);
            if (newCharge <= 0)
            {
                player.sendOverlayMessage(Component.literal("Not enough Catalyst"));
            }
            else if (newCharge > MaxCharges())
            {
                player.sendOverlayMessage(Component.literal(H.GetNukeMessage()));
            }
            else
            {
                player.sendOverlayMessage(Component.literal("Charge: " + newCharge + " / " + MaxCharges()));
            }
            Fire(player, stack, newCharge);
            FireAudio(level, player);
            return true;
        }
        return false;
    }

    /**
     * Maps ticks held to a charge count. Past 200 ticks, with the nuke allowed, it returns
     * NukeCharge (20). Under 5 ticks it returns 1. Otherwise H.Map scales the time from the 5..30
     * tick range onto 2..MaxCharges.
     */
    static int GetCharges(int time)
    {
        if (time > 20 * NukeChargeSeconds() && IsNukeAvailable())
        {
            return NukeCharge();
        }
        if (time < StartTime())
        {
            // Short one by default.
            return 1;
        }
        return H.Map(time, StartTime(), MaxTime(), 2, MaxCharges(), true);
    }


    /**
     * The client returns SUCCESS at once, and everything else runs on the server. Control and
     * Shift only start the use: firing happens in releaseUsing and catalyst storing in onUseTick.
     * With neither key, one charge is paid for and fired immediately, with no hold.
     */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {

        boolean client = level.isClientSide();
        if (client) return InteractionResult.SUCCESS;

        boolean control = KeyStateTracker.isControlDown(player);
        if (control)
        {
            // In Control, charge.
            player.startUsingItem(hand);
            player.sendOverlayMessage(Component.literal("Charging"));
        }
        else
        {
            boolean shift = player.isShiftKeyDown();
            if (shift)
            {
                // In Shift, store catalyst.
                player.startUsingItem(hand);
                player.sendOverlayMessage(Component.literal("Storing Catalyst"));
            }

            // Normal use. Single shot.
            else
            {
                ItemStack stack = player.getItemInHand(hand);
                int newCharge = TakeEnergy(player, 1);
                if (newCharge > 0)
                {
                    Fire(player, stack, newCharge);
                    FireAudio(level, player);
                }
                else
                {
                    player.sendOverlayMessage(Component.literal("Not enough Catalyst"));
                }
            }
        }

        return InteractionResult.SUCCESS;
    }


    // Hold
    @Override
    public void onUseTick(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseDuration)
    {
        if (level.isClientSide())
        {
            super.onUseTick(level, livingEntity, stack, remainingUseDuration);
            return;
        }

        if (livingEntity instanceof Player player)
        {
            int time = getUseDuration(stack, livingEntity) -  remainingUseDuration;
            boolean shift = player.isShiftKeyDown();
            if (shift)
            {
                StoreEnergy(level, player, stack);
            }
            else
            {
                boolean control = KeyStateTracker.isControlDown(player);
                if (control)
                {
                    int prevTime = time-1;
                    int prevCharges = GetCharges(prevTime);
                    int charges = GetCharges(time);

                    if (time >= 20 * NukeChargeSeconds() && IsNukeAvailable())
                    {
                        player.sendOverlayMessage(Component.literal("Nuke Charged"));
                    }
                    else if (charges != prevCharges)
                    {
                        player.sendOverlayMessage(Component.literal("Charge: " + charges + " / " + MaxCharges()));
                    }
                }
            }
        }
        super.onUseTick(level, livingEntity, stack, remainingUseDuration);
    }

    /**
     * The charge is written to the stack's "charges" tag before the projectile is spawned from
     * that same stack. It is fired along the player's rotation with no angle offset,
     * PROJECTILE_SHOOT_POWER velocity and 1.0 inaccuracy.
     */
    void Fire(Player player, ItemStack stack, int charges)
    {
        if (charges <= 0) return;

        if (player.level() instanceof ServerLevel sLevel)
        {
            H.UpdateTag(stack, "charges", charges);
            Projectile.spawnProjectileFromRotation(
                EntityThrowableHoleMaker::new,
                sLevel,
                stack,
                player,
                0.0F,
                ItemFillerBase.PROJECTILE_SHOOT_POWER,
                1.0F);
        }
    }

    /**
     * A null player means the sound is sent to everyone nearby, including the thrower. The random
     * divisor lies in 0.8 to 1.2, so the pitch falls between about 0.33 and 0.5.
     */
    void FireAudio(Level level, Player player)
    {
        Random random = new Random();
        level.playSound(
            null,
            player.getX(),
            player.getY(),
            player.getZ(),
            SoundEvents.SNOWBALL_THROW,
            SoundSource.NEUTRAL,
            0.15F,
            0.4F / (random.nextFloat() * 0.4F + 0.8F));
    }


    /**
     * Creative players are simply filled to MAX_ENERGY. Otherwise it walks the chargeable list in
     * order and takes the first item whose energy fits the remaining space, then stops. For
     * example, with 50 space left, an item worth 100 is skipped and one worth 40 is taken, leaving
     * 10 space.
     */
    void StoreEnergy(Level level, Player player, ItemStack stack)
    {
        if (level.isClientSide()) return;

        // Take catalyst from Player's inventory.
        boolean creative = player.getAbilities().instabuild;
        if (creative)
        {
            PlayerOptionsData.SetCharge(player, MakerTable.MAX_ENERGY);
            return;
        }

        // Possible catalyst.
        List<Item> catalyst = MakerTable.GetChargeables();

        int max = MakerTable.MAX_ENERGY;
        int playerStoredEnergy = PlayerOptionsData.GetCharge(player);

        int spaceAvailable = max-playerStoredEnergy;
        for (Item item : catalyst)
        {
            // Check if the item is appropriate.
            // It must remain in storage.
            int energy = MakerTable.GetEnergy(item);
            if (energy > spaceAvailable) continue;

            // Try to fufill with available catalyst.
            boolean isTakenFromPlayer = IH.TakeFromPlayer(player, item);
            if (isTakenFromPlayer)
            {
                PlayerOptionsData.SetCharge(player, playerStoredEnergy + energy);
                return;
            }
        }
    }


    /**
     * Returns the charge actually paid for, which creative players get for free. Stored energy is
     * spent alone only when it strictly exceeds the cost; an equal amount falls through to the
     * item loop. Each catalyst item is retried until the player runs out of it. For example, cost
     * 100 with 30 stored leaves 70 needed; two items worth 50 bring that to -30, and 30 is stored
     * back. If the items run out first, all stored energy is spent and the charge is whatever the
     * gathered energy affords.
     */
    int TakeEnergy(Player player, int targetCharge)
    {
        boolean creative = player.getAbilities().instabuild;
        if (creative)
        {
            return targetCharge;
        }

        // Take catalyst from Player's inventory.

        int playerStoredEnergy = PlayerOptionsData.GetCharge(player);
        int energyNeeded = MakerTable.GetEnergyCost(targetCharge);
        int originalEnergyNeeded = energyNeeded;
        if (playerStoredEnergy > energyNeeded)
        {
            int newCharge = playerStoredEnergy - energyNeeded;
            PlayerOptionsData.SetCharge(player, newCharge);
            return targetCharge;
        }
        else
        {
            energyNeeded -= playerStoredEnergy;
        }

        // Possible catalyst.
        List<Item> catalyst = MakerTable.GetChargeables();

        for (int i = 0; i < catalyst.size(); i++)
        {
            Item item = catalyst.get(i);
            int energy = MakerTable.GetEnergy(item);
            // Try to fufill with available catalyst.
            boolean isTakenFromPlayer = IH.TakeFromPlayer(player, item);
            if (isTakenFromPlayer)
            {
                // Go back in case the player still has more.
                i--;
                energyNeeded -= energy;
                if (energyNeeded <= 0)
                {
                    break;
                }
            }
        }

        if (energyNeeded <= 0)
        {
            // Take the extra and store it in the player.
            int extra = Math.abs(energyNeeded);
            PlayerOptionsData.SetCharge(player, extra);
            return targetCharge;
        }
        // Insufficient energy.
        // Take everything they have.
        else
        {
            int energyTaken = originalEnergyNeeded - energyNeeded;
            // energyTaken counts both the stored energy and the items consumed, so nothing taken
            // goes unpaid.
            int charge = MakerTable.GetMaxChargeFromEnergy(energyTaken);

            // Ensure 0 energy in the player.
            PlayerOptionsData.SetCharge(player, 0);

            return charge;
        }
    }

    /**
     * 8 * 2 + 4 = 20 charges. It sits far above any normal charge, which is how releaseUsing tells
     * a nuke apart.
     */
    public static int NukeCharge()
    {
        return MaxChargesLimit() * 2+ 4;
    }

    /**
     * The config flag alone is not enough: the configured max charge must also equal the hard
     * limit of 8.
     */
    static boolean IsNukeAvailable()
    {
        ServerConfigData.ServerEnforced data = HfmConfig.GetServerData().server_enforced;
        boolean canNuke = data.hole_maker_nuke.value;
        if (!canNuke) return false;
        return data.hole_maker_max_charge.value == ItemHoleMaker.MaxChargesLimit();
    }

    /**
     * In seconds; callers multiply by 20 ticks per second, giving 200 ticks.
     */
    public static int NukeChargeSeconds()
    {
        return 10;
    }

    /**
     * Server-configured charge cap; it can be lower than MaxChargesLimit.
     */
    public static int MaxCharges()
    {
        ServerConfigData.ServerEnforced data = HfmConfig.GetServerData().server_enforced;
        return data.hole_maker_max_charge.value;
    }

    /**
     * Hard ceiling used for the tooltip table rows and for the nuke availability check.
     */
    public static int MaxChargesLimit ()
    {
        return 8;
    }

    /**
     * Ticks of holding below which a charged shot stays at 1 charge.
     */
    static int StartTime()
    {
        return 5;
    }

    /**
     * Tick count at which the ramp in GetCharges reaches MaxCharges.
     */
    static int MaxTime()
    {
        return 30;
    }

    /**
     * Only empty stacks match, so no inventory item counts as ammunition for this weapon.
     */
    @Override
    public Predicate<ItemStack> getAllSupportedProjectiles() {
        return ItemStack::isEmpty;
    }

    @Override
    public int getDefaultProjectileRange() {
        return 150;
    }

    /**
     * Aims only by the shooter's pitch and yaw plus the spread angle; the target argument is not
     * used.
     */
    @Override
    protected void shootProjectile(
        LivingEntity shooter,
        Projectile proj,
        int index,
        float velocity,
        float inaccuracy,
        float angle,
        LivingEntity target) {
        proj.shootFromRotation(
            shooter,
            shooter.getXRot(),
            shooter.getYRot() + angle,
            0.0F,
            velocity,
            inaccuracy);
    }


	/**
	 * Long enough that use never ends on its own; releaseUsing and onUseTick subtract the
	 * remaining ticks from this to get the time held.
	 */
	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		return 72000;
	}

	@Override
	public ItemUseAnimation getUseAnimation(ItemStack stack)  {
		return ItemUseAnimation.BOW;
	}

    // Tooltip.
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
            List<Component> tooltipComponents, TooltipFlag tooltipFlag) {

        // Reads local client options and key state, so it returns early off the client. Shift
        // alone shows stats, Control alone shows controls, both show the charge table, and neither
        // shows help. The disabled notice is added after whichever branch ran.
        if (!H.IsClient()) return;

        // Prep
        String color = "§c";
        String grey = "§7";

        // Energy Stats.
        if (ModifierKeys.isShiftDown() && !ModifierKeys.isControlDown())
        {
            // Stored energy as a rounded percentage of the maximum; for example, 250 of 1000 gives
            // 25.
            int percent = Math.round((float)LocalPlayerOptions.Data.makerCharge / MakerTable.MAX_ENERGY * 100.0f);
            String p = " " + grey  + "(" + percent + "%)";
            tooltipComponents.add(Component.literal("Catalyst: " + color + LocalPlayerOptions.Data.makerCharge + p));

            int maxCharge = MakerTable.GetMaxChargeFromEnergy(LocalPlayerOptions.Data.makerCharge);
            tooltipComponents.add(Component.literal("Max. Charge Available: " + color+maxCharge));
        }
        // Hole Maker Info.
        else if (ModifierKeys.isControlDown() && !ModifierKeys.isShiftDown())
        {
            tooltipComponents.add(Component.literal(grey + "- Normal: Use"));
            tooltipComponents.add(Component.literal(grey +"- Charge: Control + Use"));
            tooltipComponents.add(Component.literal(grey +"- Store Catalyst: Shift + Hold Use"));
            tooltipComponents.add(Component.literal(grey +"Does what it says on the tin ;)"));
        }
        // Charge table.
        else if (ModifierKeys.isControlDown() && ModifierKeys.isShiftDown())
        {
            // The table always lists charges 1 to 8 plus the nuke row of 20, whatever cap the
            // server configures.
            tooltipComponents.add(Component.literal(color + ChargeTableHeader()));
            tooltipComponents.add(Component.literal("§7-----------------------------------------"));
            for (int charge = 1; charge <= MaxChargesLimit(); charge++)
            {
                AddChargeTooltip(tooltipComponents, charge);
            }
            AddChargeTooltip(tooltipComponents, NukeCharge());
        }
        // Show Help.
        else
        {
            tooltipComponents.add(Component.literal("Hold" + color + " 'Shift'\u00a7r for stats."));
            tooltipComponents.add(Component.literal("Hold\u00a77 'Control'\u00a7r for info."));
            tooltipComponents.add(
                Component.literal("Hold" + color + " 'Shift'\u00a7r +\u00a77 'Control'\u00a7r for table."));

        }

        boolean disabled = Permissions.IsHoleMakerDisabled();
        if (disabled)
        {
            tooltipComponents.add(Component.literal("§4Disabled by Server"));
        }
    }

    /**
     * Right-aligns each number using the same widths as the left-aligned header, so the pipes line
     * up with it.
     */
    void AddChargeTooltip(List<Component> tooltipComponents, int charge)
    {
        tooltipComponents.add(Component.literal(
            String.format(
                Locale.US,
                "%" + ChargeColumnWidth() + "d | %" + EnergyColumnWidth() + "d | %" + RadiusColumnWidth() + "d | %" + DestructionColumnWidth() +"d",
                    charge,
                    MakerTable.GetEnergyCost(charge),
                    MakerTable.GetRadius(charge),
                    MakerTable.GetCraterVolume(charge))));
    }

    String ChargeTableHeader()
    {
        return String.format(
            Locale.US,
            "%-" + ChargeColumnWidth() + "s | %-" + EnergyColumnWidth() + "s | %-" + RadiusColumnWidth() + "s | %-" + DestructionColumnWidth() + "s",
            CHARGE_HEADER,
            ENERGY_HEADER,
            RADIUS_HEADER,
            DESTRUCTION_HEADER);
    }

    // Formatting for charge table.
    int ChargeColumnWidth()
    {
        // Each column is as wide as its header or the nuke row's value, whichever is longer; for
        // example, "Charge" is 6 and 20 has 2 digits, giving 6.
        return Math.max(CHARGE_HEADER.length(), DigitCount(ItemHoleMaker.NukeCharge()));
    }

    int EnergyColumnWidth()
    {
        return Math.max(ENERGY_HEADER.length(), DigitCount(MakerTable.GetEnergyCost(ItemHoleMaker.NukeCharge())));
    }

    int RadiusColumnWidth()
    {
        return Math.max(RADIUS_HEADER.length(), DigitCount(MakerTable.GetRadius(ItemHoleMaker.NukeCharge())));
    }

    int DestructionColumnWidth()
    {
        return Math.max(DESTRUCTION_HEADER.length(), DigitCount(MakerTable.GetCraterVolume(ItemHoleMaker.NukeCharge())));
    }

    int DigitCount(int value)
    {
        return Integer.toString(Math.abs(value)).length();
    }

}
