// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/** About every 10 ticks picks the nearest entity of a class within follow range as the target. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    protected final Mob mob;
    protected final Class<T> targetType;
    protected final boolean mustSee;
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this.mob = mob;
        this.targetType = targetType;
        this.mustSee = mustSee;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    private double range() {
        return mob.m_21051_(Attributes.f_22277_) != null ? mob.m_21133_(Attributes.f_22277_) : 16.0;
    }

    private boolean valid(LivingEntity e) {
        if (e == null || e == mob || !e.m_6084_() || e.m_9236_() != mob.m_9236_()) return false;
        if (e instanceof Player p && (p.m_5833_() || p.m_7500_())) return false;
        if (mob.m_20280_(e) > range() * range()) return false;
        return !mustSee || mob.m_142582_(e);
    }

    @Override
    public boolean canUse() {
        if (mob.m_217043_().m_188503_(10) != 0) return false;
        target = null;
        double best = Double.MAX_VALUE;
        // Minecraft widens this box by only 4 blocks vertically; this stub uses the follow range
        // on every axis.
        for (LivingEntity e : mob.m_9236_().m_45976_(targetType, mob.m_20191_().m_82400_(range()))) {
            double d = mob.m_20280_(e);
            if (valid(e) && d < best) {
                best = d;
                target = e;
            }
        }
        return target != null;
    }

    /**
     * Minecraft keeps an unseen target for a grace period; this stub drops it once out of sight.
     */
    @Override
    public boolean canContinueToUse() {
        LivingEntity t = mob.m_5448_();
        return t != null && t == target && valid(t);
    }

    @Override
    public void start() { mob.m_6710_(target); }

    @Override
    public void stop() {
        if (mob.m_5448_() == target) mob.m_6710_(null);
        target = null;
    }
}
