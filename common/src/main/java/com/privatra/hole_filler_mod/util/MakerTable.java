/*
 * Maps a charge level to a crater radius, an approximate sphere volume and an energy cost relative
 * to charge 1. It also gives each catalyst item an energy value and finds the highest charge, up
 * to 8, that a given energy can pay for.
 */
package com.privatra.hole_filler_mod.util;

import com.privatra.hole_filler_mod.core.ModItems;

import java.util.List;

import net.minecraft.world.item.Item;

public class MakerTable
{
    public static int MAX_ENERGY = 9000;

    public static int GetRadius(int charge)
    {
        return (charge + 1) * 2;
    }
    public static int GetCraterVolume(int charge)
    {
        int r = GetRadius(charge);
        // Uses 4/3·π·r³ with π as 3.14; charge 1 (r=4) gives 267.
        return (int)((r*r*r)*4*3.14/3);
    }
    public static int GetEnergyCost(int charge)
    {
        // The cost is the volume divided by charge 1's volume and then truncated; charge 2 (r=6,
        // 904) costs 3 and charge 8 (r=18, 24416) costs 91.
        return (int)((float) GetCraterVolume(charge) / GetCraterVolume(1));
    }

    // highest first
    public static List<Item> GetChargeables()
    {
        return List.of(
                ModItems.catalyst_3.get(),
                ModItems.catalyst_2.get(),
                ModItems.catalyst_1.get());
    }

    public static int GetEnergy(Item item)
    {
        if (item == ModItems.catalyst_1.get())
            return 3;
        if (item == ModItems.catalyst_2.get())
            return 27;
        if (item == ModItems.catalyst_3.get())
            return 81;

        return 0;
    }

    public static int GetMaxChargeFromEnergy(int energy)
    {
        // Scans from charge 8 downward and returns the first affordable one, or 0 when even charge
        // 1 (cost 1) is out of reach.
        for (int i = 8; i > 0; i--) {
            if (GetEnergyCost(i) <= energy) {
                return i;
            }
        }

        return 0;
    }
}
