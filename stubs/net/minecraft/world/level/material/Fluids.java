// Stand-in for Minecraft's net.minecraft.world.level.material.Fluids (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.material;

/** The fluids. */
public final class Fluids {
    private Fluids() {}

    /** EMPTY */
    public static final Fluid f_76191_ = new Fluid("empty");
    /** WATER */
    public static final Fluid f_76193_ = new Fluid("water");
    /** LAVA */
    public static final Fluid f_76195_ = new Fluid("lava");
}
