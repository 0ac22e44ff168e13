// Stand-in for Minecraft's ClientLevel: the local client's copy of a level; records particles and runs client tickers.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.CardinalLighting;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ClientLevel extends Level {
    /** A particle added to the client level. */
    public record Particle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) { }

    /** Every particle added, oldest first. */
    public final List<Particle> particles = new ArrayList<>();
    private final LevelLightEngine lightEngine = new LevelLightEngine(this);

    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }

    @Override public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(particle, x, y, z, dx, dy, dz));
    }

    /**
     * pos is ignored: the game looks up its biome; here only the dimension decides.
     */
    public Biome getBiome(BlockPos pos) { return dimension().equals(NETHER) ? Biome.NETHER_WASTES : Biome.PLAINS; }
    public CardinalLighting cardinalLighting() { return dimension().equals(NETHER) ? CardinalLighting.NETHER : CardinalLighting.DEFAULT; }
    public LevelLightEngine getLightEngine() { return lightEngine; }

    /** One client tick: client block-entity tickers and entities. */
    public void tick() { tickBlockEntitiesAndEntities(); }
}
