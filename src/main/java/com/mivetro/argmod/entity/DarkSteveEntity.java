/*
 * A mob that fights rather than only watching. f_21345_ holds a FloatGoal and a MeleeAttackGoal,
 * and f_21346_ holds a NearestAttackableTargetGoal for Player, so movement and attacks come from
 * these goals. Separately, its tick snaps its yaw toward a Player within 48.0 whenever f_46443_ is
 * false. Only m_6094_ is overridden, returning false.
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

public class DarkSteveEntity extends PathfinderMob {

    public DarkSteveEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§8???"));
        this.m_20340_(true);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Priority 1 ranks below the FloatGoal at 0, since a lower number wins when goals compete.
        // The 1.35 speed modifier scales its movement while attacking.
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.35D, true));
        // Target choice comes from this goal's own Player search, independent of the 48.0 lookup
        // in m_8119_.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            Player nearest = this.m_9236_().m_45930_(this, 48.0D);
            if(nearest != null) {
                double dx = nearest.m_20185_() - this.m_20185_();
                double dz = nearest.m_20189_() - this.m_20189_();
                // Uses the same yaw formula as the other entities: dx −4, dz 0 gives 180 − 90 =
                // 90.
                float yaw = (float)(Math.atan2(dz, dx) * (180 / Math.PI)) - 90.0F;
                this.m_146922_(yaw);
                this.f_20883_ = yaw;
                this.f_20885_ = yaw;
            }
        }
    }
    
    @Override public boolean m_6094_() { return false; }
}
