/*
 * Registers three block entity types, each bound to one of the mod's blocks, through a shared
 * Register helper in an Architectury deferred register.
 */
package com.privatra.hole_filler_mod.core;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.tiles.TileAreaProtection;
import com.privatra.hole_filler_mod.tiles.TileFillerBase;
import com.privatra.hole_filler_mod.tiles.TileFillerLight;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.Arrays;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ModTiles {

    public static final DeferredRegister<BlockEntityType<?>> TILES =
            DeferredRegister.create("hole_filler_mod", Registries.BLOCK_ENTITY_TYPE);

    public static final RegistrySupplier<BlockEntityType<TileFillerBase>> TileFiller =
            Register("tile_hole_filler", TileFillerBase::new, ModBlocks.hole_filler_block);
    public static final RegistrySupplier<BlockEntityType<TileFillerLight>> TileFillerLight =
            Register("tile_hole_filler_light", TileFillerLight::new, ModBlocks.hole_filler_block_light);
    public static final RegistrySupplier<BlockEntityType<TileAreaProtection>> TILE_AREA_PROTECTION =
            Register("tile_area_protection", TileAreaProtection::new, ModBlocks.block_area_protection);

    /**
     * Accepts any number of block suppliers and resolves them only inside the registry supplier,
     * so the blocks must already be registered when it runs. The resulting set lists the blocks
     * that may hold this block entity, and duplicate blocks collapse into one entry.
     */
    static <T extends BlockEntity> RegistrySupplier<BlockEntityType<T>> Register(
            String id, BlockEntityType.BlockEntitySupplier<T> factory, RegistrySupplier<Block>... block
    ){
        // Unlike the other registers, this one registers under an Identifier built from H.ResLoc
        // rather than a bare string.
        Identifier rl = H.ResLoc(id);
        return TILES.register(rl, () -> new BlockEntityType<>(factory, Arrays.stream(block).map(Supplier::get).collect(Collectors.toSet())));
    }
}
