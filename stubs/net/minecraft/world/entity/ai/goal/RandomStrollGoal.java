// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomStrollGoal (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;

/** About every 120 ticks walks straight to a random spot within 10 blocks at its own height. */
public class RandomStrollGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;

    public RandomStrollGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speedModifier = speed;
        setFlags(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean canUse() { return mob.m_217043_().m_188503_(120) == 0; }

    @Override
    public boolean canContinueToUse() { return !mob.m_21573_().isDone(); }

    @Override
    public void start() {
        double x = mob.m_20185_() + mob.m_217043_().m_188503_(21) - 10;
        double z = mob.m_20189_() + mob.m_217043_().m_188503_(21) - 10;
        mob.m_21573_().moveTo(x, mob.m_20186_(), z, speedModifier);
    }

    @Override
    public void stop() { mob.m_21573_().m_26573_(); }
}
