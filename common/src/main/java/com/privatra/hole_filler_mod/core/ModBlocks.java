/*
 * Declares every block of the mod in one Architectury deferred register. Each entry is a supplier
 * that builds its block only when the register is processed. Most blocks start from BaseProperty,
 * a fresh copy of the amethyst block's settings that never conducts redstone, and go through
 * Register, which also attaches the id. light_block and sync_highlight_block build their own
 * settings instead.
 */
package com.privatra.hole_filler_mod.core;

import com.privatra.hole_filler_mod.H;
import com.privatra.hole_filler_mod.block.BlockAreaProtection;
import com.privatra.hole_filler_mod.block.BlockCuring;
import com.privatra.hole_filler_mod.block.BlockFillerBase;
import com.privatra.hole_filler_mod.block.BlockFillerLight;
import com.privatra.hole_filler_mod.block.BlockLight;
import com.privatra.hole_filler_mod.block.BlockProgress;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ModBlocks {

    /**
     * Must stay declared above the entries, because static fields initialise top to bottom and
     * each entry calls BLOCKS.register during that pass; declared lower, it would still be null at
     * that point.
     */
    public static DeferredRegister<Block> BLOCKS = DeferredRegister.create("hole_filler_mod", Registries.BLOCK);

    public static final Block CopyBlock = Blocks.AMETHYST_BLOCK;
    /**
     * Builds a new Properties object on every call, so the setId applied per block in Register
     * never carries over onto another block.
     */
    public static BlockBehaviour.Properties BaseProperty(){
        return BlockBehaviour.Properties.ofFullCopy(CopyBlock).isRedstoneConductor((s, g, p) -> false);
    }

    public static final RegistrySupplier<Block> hole_filler_block =
            Register("hole_filler_block", (p) -> new BlockFillerBase(p));
    public static final RegistrySupplier<Block> hole_filler_block_light =
            Register("hole_filler_block_light", (p) -> new BlockFillerLight(p));
    public static final RegistrySupplier<Block> curing_block =
            Register("curing_block", (p) -> new BlockCuring(p));
    public static final RegistrySupplier<Block> block_area_protection =
            Register("block_area_protection", (p) -> new BlockAreaProtection(p));

    /**
     * Typed as BlockLight so callers get that class without a cast. Its settings start from white
     * carpet, give light level 15 in every state, have no collision, occlusion or suffocation, and
     * break instantly.
     */
    public static final RegistrySupplier<BlockLight> light_block =
        BLOCKS.register("light_block", () -> new
        BlockLight(BlockBehaviour.Properties.ofFullCopy(Blocks.CARPET.white())
                        .isRedstoneConductor((s, g, p) -> false)
                        .noOcclusion()
                        .noCollision()
                        .lightLevel((s) -> 15)
                        .isSuffocating((s, g, p) -> false)
                        .instabreak().setId(H.BlockKey("light_block"))));

    public static final RegistrySupplier<Block> block_progress =
            Register("block_progress", (p) -> new BlockProgress(p));
    /**
     * A plain Block with glass settings, built directly rather than through BaseProperty.
     */
    public static final RegistrySupplier<Block> sync_highlight_block =
            BLOCKS.register("sync_highlight_block", () -> new
                    Block(BlockBehaviour.Properties.ofFullCopy(Blocks.GLASS).setId(H.BlockKey("sync_highlight_block"))));
    public static final RegistrySupplier<Block> block_overlay =
            Register("block_overlay", (p) -> new Block(p));

    /**
     * Passes the same id to the register and to H.BlockKey, so the two names cannot drift apart.
     * The factory runs only inside the supplier.
     */
    public static RegistrySupplier<Block> Register(String id,
       Function<BlockBehaviour.Properties, Block> factory){
          return BLOCKS.register(id, () -> factory.apply(BaseProperty().setId(H.BlockKey(id))));
    }

}
