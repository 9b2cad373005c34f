// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes (plain host stand-in for argmod; not shipped).
package net.minecraft.core.particles;

/** The particle types the mod spawns; each is named by its field (the host draws no particles). */
public final class ParticleTypes {
    private ParticleTypes() {}

    /** A particle type the mod sends to clients. */
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("f_123744_");

    /** A particle type the mod sends to clients. */
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("f_123745_");

    /** A particle type the mod sends to clients. */
    public static final SimpleParticleType f_123746_ = new SimpleParticleType("f_123746_");

    /** A particle type the mod sends to clients. */
    public static final SimpleParticleType f_123755_ = new SimpleParticleType("f_123755_");

    /** A particle type the mod sends to clients. */
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("f_123762_");

    /** A particle type the mod sends to clients. */
    public static final SimpleParticleType f_123777_ = new SimpleParticleType("f_123777_");

    /** A particle type the mod sends to clients. */
    public static final SimpleParticleType f_123783_ = new SimpleParticleType("f_123783_");

    /** A particle type the mod sends to clients. */
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("f_123796_");

    /** A particle type the mod sends to clients. */
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("f_123797_");

    /** A particle type the mod sends to clients. */
    public static final SimpleParticleType f_123798_ = new SimpleParticleType("f_123798_");

    /** A particle type the mod sends to clients. */
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("f_123810_");

    /** A particle type the mod sends to clients. */
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("f_123813_");

    /** A particle type the mod sends to clients. */
    public static final SimpleParticleType f_175821_ = new SimpleParticleType("f_175821_");

    /** A particle type the mod sends to clients. */
    public static final SimpleParticleType f_276452_ = new SimpleParticleType("f_276452_");
}
