// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions (plain host stand-in for argmod; not shipped).
package net.minecraft.core.particles;

/** What a particle effect is (its type and settings). */
public interface ParticleOptions {
}
