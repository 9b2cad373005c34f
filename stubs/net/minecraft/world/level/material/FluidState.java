// Stand-in for Minecraft's net.minecraft.world.level.material.FluidState (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.material;

/** The fluid in a block position (water or lava source, or empty). */
public final class FluidState {
    private final Fluid fluid;

    FluidState(Fluid fluid) {
        this.fluid = fluid;
    }

    /** getType(): the fluid. */
    public Fluid m_76152_() { return fluid; }

    /** isEmpty(): whether there is no fluid. */
    public boolean m_76178_() { return fluid == Fluids.f_76191_; }

    @Override
    public String toString() { return "FluidState{" + fluid.name() + "}"; }
}
