// Stand-in for Minecraft's LevelLightEngine: answers block light from its level's light-emitting blocks.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;

public class LevelLightEngine {
    private final Level level;

    public LevelLightEngine(Level level) { this.level = level; }
    public int getBlockLight(BlockPos pos) { return level.getBrightness(LightLayer.BLOCK, pos); }
    public Level level() { return level; }
}
