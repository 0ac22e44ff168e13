// Stand-in for Minecraft's ParticleOptions: what Level.addParticle is given; particles are recorded, never drawn.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
