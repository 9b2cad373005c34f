// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.MeleeAttackGoal (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

/** Walks straight at the target and hits it when in reach, at most once every 20 ticks. */
public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speed;
    private final boolean followEvenIfNotSeen;
    private int attackCooldown;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) {
        this.mob = mob;
        this.speed = speed;
        this.followEvenIfNotSeen = followEvenIfNotSeen;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity t = mob.m_5448_();
        return t != null && t.m_6084_();
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity t = mob.m_5448_();
        if (t == null || !t.m_6084_()) return false;
        if (t instanceof Player p && (p.m_5833_() || p.m_7500_())) return false;
        return followEvenIfNotSeen || !mob.m_21573_().isDone();
    }

    @Override
    public void start() {
        mob.m_21573_().m_5624_(mob.m_5448_(), speed);
        attackCooldown = 0;
    }

    /**
     * Minecraft's stop also drops a creative or spectator target; this stub only stops navigation.
     */
    @Override
    public void stop() { mob.m_21573_().m_26573_(); }

    @Override
    public void tick() {
        LivingEntity t = mob.m_5448_();
        if (t == null) return;
        mob.m_21563_().m_24960_(t, 30.0f, 30.0f);
        if (mob.m_21573_().isDone()) mob.m_21573_().m_5624_(t, speed);
        if (attackCooldown > 0) attackCooldown--;
        double reach = mob.getBbWidth() * 2.0 * mob.getBbWidth() * 2.0 + t.getBbWidth();
        if (attackCooldown <= 0 && mob.m_20280_(t) <= reach) {
            attackCooldown = 20;
            mob.m_6674_(InteractionHand.MAIN_HAND);
            mob.doHurtTarget(t);
        }
    }
}
