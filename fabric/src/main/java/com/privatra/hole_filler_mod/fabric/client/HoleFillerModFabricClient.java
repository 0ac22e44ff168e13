/*
 * Sets up the mod's client side on Fabric. onInitializeClient first runs ClientHFM.Init, then
 * calls four registration helpers in order: thrown-entity renderers, menu screens, a range-select
 * item model property and a level-render hook. Each helper writes to a different registry or
 * event, and none reads the idMapper field or anything another helper sets. Moving code between
 * helpers is therefore free of ordering ties among them in what is shown here.
 */
package com.privatra.hole_filler_mod.fabric.client;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.client.ClientEvents;
import com.privatra.hole_filler_mod.client.ClientHFM;
import com.privatra.hole_filler_mod.core.ModItemEntities;
import com.privatra.hole_filler_mod.core.ModMenus;
import com.privatra.hole_filler_mod.screen.FillerScreenChoice;
import com.privatra.hole_filler_mod.screen.FillerScreenDark;
import com.privatra.hole_filler_mod.screen.FillerScreenLava;
import com.privatra.hole_filler_mod.screen.FillerScreenLight;
import com.privatra.hole_filler_mod.screen.FillerScreenSimple;
import com.privatra.hole_filler_mod.screen.FillerScreenSlice;
import com.privatra.hole_filler_mod.screen.FillerScreenSmart;
import com.privatra.hole_filler_mod.screen.FillerScreenWater;
import com.privatra.hole_filler_mod.screen.PackScreen;
import com.mojang.serialization.MapCodec;

import dev.architectury.registry.client.level.entity.EntityRendererRegistry;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

public final class HoleFillerModFabricClient implements ClientModInitializer {
    private ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends SpecialModelRenderer.Unbaked>> idMapper;

    @Override
    public void onInitializeClient() {
        // This entrypoint is suitable for setting up client-specific logic, such as rendering.
        ClientHFM.Init();
        RegisterEntityRenderers();
        RegisterMenuScreens();
        RegisterItemProperties();
        RegisterEvents();
    }

    void RegisterEntityRenderers()
    {
        // All nine thrown entity types share the vanilla ThrownItemRenderer, which draws the
        // entity as the flat sprite of its item, the way a thrown snowball looks. A new throwable
        // type needs its own line here to get a renderer.
        EntityRendererRegistry.register(ModItemEntities.holeThrowerEntityType, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModItemEntities.holeThrowerChoiceEntityType, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModItemEntities.holeThrowerSmartEntityType, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModItemEntities.holeThrowerWaterEntityType, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModItemEntities.holeThrowerLavaEntityType, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModItemEntities.holeThrowerBalancedSliceEntityType, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModItemEntities.holeThrowerLightEntityType, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModItemEntities.holeThrowerDarkEntityType, ThrownItemRenderer::new);
        EntityRendererRegistry.register(ModItemEntities.holeMakerEntityType, ThrownItemRenderer::new);
    }

    void RegisterMenuScreens()
    {
        // Each menu type is bound to a factory that builds its screen when the client opens that
        // menu. .get() resolves the registered menu type at this moment, so these entries must
        // already exist when the client initializer runs.
        MenuScreens.register(ModMenus.filler_menu_simple.get(),
                (menu, inventory, title) -> new FillerScreenSimple(menu, inventory, title));
        MenuScreens.register(ModMenus.filler_menu_choice.get(),
                (menu, inventory, title) -> new FillerScreenChoice(menu, inventory, title));
        MenuScreens.register(ModMenus.filler_menu_smart.get(),
                (menu, inventory, title) -> new FillerScreenSmart(menu, inventory, title));
        MenuScreens.register(ModMenus.filler_menu_water.get(),
                (menu, inventory, title) -> new FillerScreenWater(menu, inventory, title));
        MenuScreens.register(ModMenus.filler_menu_lava.get(),
                (menu, inventory, title) -> new FillerScreenLava(menu, inventory, title));
        MenuScreens.register(ModMenus.filler_menu_light.get(),
                (menu, inventory, title) -> new FillerScreenLight(menu, inventory, title));
        MenuScreens.register(ModMenus.filler_menu_dark.get(),
                (menu, inventory, title) -> new FillerScreenDark(menu, inventory, title));
        MenuScreens.register(ModMenus.filler_menu_slice.get(),
                (menu, inventory, title) -> new FillerScreenSlice(menu, inventory, title));
        // The pack menu gets PackScreen, while every menu above gets a filler screen for its
        // variant.
        MenuScreens.register(ModMenus.pack_menu.get(),
                (menu, inventory, title) -> new PackScreen(menu, inventory, title));
    }

    void RegisterItemProperties()
    {
        // Item model files pick this property by the key passed to put. Because the codec is a
        // unit codec, the property needs no extra fields in those files.
        RangeSelectItemModelProperties.ID_MAPPER.put(H.ResLoc("selected"), FillerConditionalModel.MAP_CODEC);
    }

    void RegisterEvents()
    {
        // This listener runs each time the level renderer collects submissions. It passes that
        // pass's pose stack and submit node collector to ClientEvents.RenderOverlays, so the
        // overlays are drawn inside the same frame's level rendering.
        LevelRenderEvents.COLLECT_SUBMITS.register((LevelRenderContext submitContext) -> ClientEvents.RenderOverlays(submitContext.poseStack(), submitContext.submitNodeCollector()));
    }
}
