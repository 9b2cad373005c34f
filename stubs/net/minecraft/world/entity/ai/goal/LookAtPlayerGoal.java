// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.LookAtPlayerGoal (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

/** Now and then looks at the nearest entity of a class within range for a while. */
public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final float lookDistance;
    protected Entity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAt, float range) {
        this.mob = mob;
        this.lookAtType = lookAt;
        this.lookDistance = range;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        if (mob.m_217043_().m_188501_() >= 0.02f) return false;
        if (mob.m_5448_() != null) lookAt = mob.m_5448_();
        else if (lookAtType == Player.class) lookAt = mob.m_9236_().m_45930_(mob, lookDistance);
        else {
            lookAt = null;
            double best = Double.MAX_VALUE;
            // Unlike Minecraft, which widens the search box by only 3 blocks vertically, this stub
            // widens it by the look distance on every axis.
            for (LivingEntity e : mob.m_9236_().m_45976_(lookAtType, mob.m_20191_().m_82400_(lookDistance))) {
                double d = e.m_20280_(mob);
                if (e != mob && d < best) {
                    best = d;
                    lookAt = e;
                }
            }
        }
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return lookAt.m_6084_() && mob.m_20280_(lookAt) <= lookDistance * lookDistance && lookTime > 0;
    }

    @Override
    public void start() { lookTime = 40 + mob.m_217043_().m_188503_(40); }

    @Override
    public void stop() { lookAt = null; }

    @Override
    public void tick() {
        if (lookAt.m_6084_()) mob.m_21563_().m_24960_(lookAt, 10.0f, mob.getMaxHeadXRot());
        lookTime--;
    }
}
