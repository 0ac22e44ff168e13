package com.privatra.hole_filler_mod.fabric;

import com.privatra.hole_filler_mod.HFM;

import net.fabricmc.api.ModInitializer;

public final class HoleFillerModFabric implements ModInitializer
{
    @Override
    public void onInitialize()
    {
        // This code runs as soon as Minecraft is in a mod-load-ready state.
        // However, some things (like resources) may still be uninitialized.
        // Proceed with mild caution.

        HFM.Init();
    }
}
