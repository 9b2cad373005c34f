// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType (plain host stand-in for argmod; not shipped).
package net.minecraft.core.particles;

/** A particle type with no settings, named by its id. */
public class SimpleParticleType implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
