// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.RandomLookAroundGoal (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

/** Now and then looks in a random direction for a while. */
public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private double relX, relZ;
    private int lookTime;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() { return mob.m_217043_().m_188501_() < 0.02f; }

    @Override
    public boolean canContinueToUse() { return lookTime >= 0; }

    @Override
    public void start() {
        double a = Math.PI * 2 * mob.m_217043_().m_188500_();
        relX = Math.cos(a);
        relZ = Math.sin(a);
        lookTime = 20 + mob.m_217043_().m_188503_(20);
    }

    @Override
    public void tick() {
        lookTime--;
        mob.m_21563_().setLookAt(mob.m_20185_() + relX, mob.getEyeY(), mob.m_20189_() + relZ);
    }
}
