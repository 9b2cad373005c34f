/*
 * Holds a named mob idle until activate() is first called. That call clears the m_21557_ flag and
 * adds a FloatGoal, a melee attack goal and a player-targeting goal. On every tick where f_46443_
 * is false, before and after activation, it turns toward the nearest player from m_45930_(this,
 * 48.0D).
 */
package com.mivetro.argmod.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class YounaevEntity extends PathfinderMob {
    /**
     * Set only by activate(), and not written to any saved tag in this class.
     */
    public boolean activated = false;

    public YounaevEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§4YouNaev"));
        this.m_20340_(true);
        this.m_21557_(true);
    }

    public void activate() {
        // Returning early stops repeated calls from adding the same goals to f_21345_ and f_21346_
        // a second time.
        if (this.activated) return;
        this.activated = true;
        this.m_21557_(false);
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.15D, true));
        // The target goal goes on f_21346_, separate from the movement goals on f_21345_.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        Player n = this.m_9236_().m_45930_(this, 48.0D);
        if (n != null) {
            double dx = n.m_20185_() - this.m_20185_();
            double dz = n.m_20189_() - this.m_20189_();
            // A player due -x gives 180 - 90 = 90.
            float yaw = (float)(Math.atan2(dz, dx) * 57.29577951308232D) - 90.0F;
            this.m_146922_(yaw);
            this.f_20883_ = yaw;
            this.f_20885_ = yaw;
        }
    }

    @Override public boolean m_6094_()          { return false; }
}
