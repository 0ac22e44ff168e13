// Stand-in for Minecraft's MovingBlockRenderState: the data for drawing one free-floating block (state, position, lighting).
package net.minecraft.client.renderer.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class MovingBlockRenderState {
    public BlockPos randomSeedPos;
    public BlockPos blockPos;
    public BlockState blockState;
    public Biome biome;
    public CardinalLighting cardinalLighting;
    public LevelLightEngine lightEngine;
}
