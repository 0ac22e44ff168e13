// Stand-in for Minecraft's SimpleParticleType: a particle kind known by its name.
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) { this.name = name; }

    public String getName() { return name; }
    @Override public String toString() { return "minecraft:" + name; }
}
