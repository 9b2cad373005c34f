// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.Goal (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

/** One behaviour of a mob, started, ticked and stopped by a GoalSelector. */
public abstract class Goal {
    /** The controls a goal takes; two running goals never share one. */
    public enum Flag { MOVE, LOOK, JUMP, TARGET }

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse(): may start now. */
    public abstract boolean canUse();
    /** canContinueToUse(): may keep running. */
    public boolean canContinueToUse() { return canUse(); }
    /** isInterruptable(): a goal of better priority may take its controls. */
    public boolean isInterruptable() { return true; }
    /** start(). */
    public void start() {}
    /** stop(). */
    public void stop() {}
    /** tick(): one tick while running. */
    public void tick() {}
    /** setFlags(flags). */
    public void setFlags(EnumSet<Flag> f) {
        flags.clear();
        flags.addAll(f);
    }
    /** getFlags(). */
    public EnumSet<Flag> getFlags() { return flags; }
}
