/*
 * Holds the mod id and logger and runs the common setup. The deferred registers for blocks, block
 * entities, tabs, items, item entities and menus are registered first; then the network, event
 * handlers, block lookup tables and config are started.
 */
package com.privatra.hole_filler_mod;

import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.core.ModBlocks;
import com.privatra.hole_filler_mod.core.ModItemEntities;
import com.privatra.hole_filler_mod.core.ModItems;
import com.privatra.hole_filler_mod.core.ModMenus;
import com.privatra.hole_filler_mod.core.ModTabs;
import com.privatra.hole_filler_mod.core.ModTiles;
import com.privatra.hole_filler_mod.data_types.OneWayBlocks;
import com.privatra.hole_filler_mod.data_types.SimilarBlocks;
import com.privatra.hole_filler_mod.events.HfmEvents;
import com.privatra.hole_filler_mod.network.HfmNetwork;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's common entry: registers its content, then starts the network, events and lookup
 * tables.
 */
public class HFM
{
    public static final String MOD_ID = "hole_filler_mod";
    /**
     * The logger is named after the mod id, so its lines carry that name.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static void Init()
    {
        // Blocks first: the tiles and the block items read them while registering.
        ModBlocks.BLOCKS.register();
        ModTiles.TILES.register();
        ModTabs.TABS.register();
        ModItems.ITEMS.register();
        ModItemEntities.ITEM_ENTITIES.register();
        ModMenus.MENUS.register();

        // The network, events, tables and config start only after every register call has run.
        HfmNetwork.Init();
        HfmEvents.Init();
        SimilarBlocks.Init();
        OneWayBlocks.Init();
        HfmConfig.Init();
    }

    public static void Log(String message)
    {
        LOGGER.info(message);
    }
}
