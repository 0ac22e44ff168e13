/*
 * Turns the server-enforced blacklist integers into permissions: -1 disables a feature, 0 allows
 * it for everyone, and 1 restricts it to players who can use game-master blocks. Each filler type
 * reads its own setting, except Light and Dark, which share one, and any unlisted type is
 * disabled.
 */
package com.privatra.hole_filler_mod.util;

import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.config.ServerConfigData;
import com.privatra.hole_filler_mod.data_types.FillerType;

import net.minecraft.world.entity.player.Player;

public class Permissions
{
    public static boolean IsDisabledFor(FillerType fillerType)
    {
        return GetFillerPermission(fillerType) == Type.Disabled;
    }

    public static boolean IsInvSyncDisabled()
    {
        ServerConfigData.ServerEnforced.Blacklist data = HfmConfig.GetServerData().server_enforced.blacklist;
        return data.inventory_sync.value == -1;
    }

    public static boolean IsHoleMakerDisabled()
    {
        ServerConfigData.ServerEnforced.Blacklist data = HfmConfig.GetServerData().server_enforced.blacklist;
        return data.hole_maker.value == -1;
    }

    enum Type
    {
        All,
        Restricted,
        Disabled
    }

    public static boolean EnabledFor(Player player, FillerType type)
    {
        var permission = GetFillerPermission(type);

        return switch (permission)
        {
            case All -> true;
            case Restricted -> player.canUseGameMasterBlocks();
            case Disabled -> false;
        };
    }


    public static boolean InvSyncEnabledFor(Player player)
    {
        ServerConfigData.ServerEnforced.Blacklist data = HfmConfig.GetServerData().server_enforced.blacklist;
        // This setting is not clamped, so any value outside -1 to 1 disables inventory sync.
        return switch (data.inventory_sync.value)
        {
            case -1 -> false;
            case 0 -> true;
            case 1 -> player.canUseGameMasterBlocks();
            default -> false;
        };
    }

    static Type GetFillerPermission(FillerType type)
    {
        ServerConfigData.ServerEnforced.Blacklist data = HfmConfig.GetServerData().server_enforced.blacklist;

        return switch (type)
        {
            case Basic -> TypeFromInt(data.hf.value);
            case Choice -> TypeFromInt(data.hf_choice.value);
            case Smart -> TypeFromInt(data.hf_smart.value);
            case Water -> TypeFromInt(data.hf_water.value);
            case Lava -> TypeFromInt(data.hf_lava.value);
            case Light, Dark -> TypeFromInt(data.hf_light_and_dark.value);
            case Slice -> TypeFromInt(data.hf_choice_slice.value);
            // Any filler type not listed above is always disabled.
            default -> Type.Disabled;
        };
    }

    static Type TypeFromInt(int val)
    {
        // Clamping makes values above 1 count as Restricted and values below -1 count as Disabled,
        // so the default branch is never reached.
        val = Math.clamp(val, -1, 1);
        return switch (val)
        {
            case -1 -> Type.Disabled;
            case 0 -> Type.All;
            case 1 -> Type.Restricted;
            default -> Type.Disabled;
        };
    }
}
