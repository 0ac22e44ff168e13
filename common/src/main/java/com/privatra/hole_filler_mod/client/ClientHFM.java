/*
 * Client entry point: creates the client config file and starts watching it, then registers the
 * client events and the renderers for the area protection and filler block entities.
 */
package com.privatra.hole_filler_mod.client;

import com.privatra.hole_filler_mod.config.HfmConfig;
import com.privatra.hole_filler_mod.core.ModTiles;
import com.privatra.hole_filler_mod.renderer.TileAreaProtectionRenderer;
import com.privatra.hole_filler_mod.renderer.TileFillerRenderer;

import dev.architectury.registry.client.rendering.BlockEntityRendererRegistry;

public class ClientHFM {

  public static void Init(){
    HfmConfig.CreateClientFile();
    // With null, edits to the file are reloaded into the client data and no further callback runs.
    HfmConfig.Client.StartWatching(null);
    ClientEvents.Init();
    RegisterBlockEntityRenderers();
  }

  static void RegisterBlockEntityRenderers() {
    BlockEntityRendererRegistry.register(ModTiles.TILE_AREA_PROTECTION.get(), TileAreaProtectionRenderer::new);
    BlockEntityRendererRegistry.register(ModTiles.TileFiller.get(), TileFillerRenderer::new);
  }

}
