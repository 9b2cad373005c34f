// Stand-in for Minecraft's net.minecraft.world.level.material.Fluid (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.material;

/** A kind of fluid (empty, water, lava). */
public class Fluid {
    private final String name;
    private final FluidState defaultState;

    public Fluid(String name) {
        this.name = name;
        this.defaultState = new FluidState(this);
    }

    /** defaultFluidState(): the fluid's (source) state. */
    public final FluidState m_76145_() { return defaultState; }

    /** Host-side: the fluid's name ("empty", "water", "lava"). */
    public String name() { return name; }

    @Override
    public String toString() { return "Fluid{" + name + "}"; }
}
