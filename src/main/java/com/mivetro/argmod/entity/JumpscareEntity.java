/*
 * A short-lived mob. Each tick with f_46443_ false, it faces a Player within 48.0, and on every
 * tick it counts toward removal via m_146870_ once its private counter passes 30. m_6094_ and
 * m_5829_ always return false.
 */
package com.mivetro.argmod.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class JumpscareEntity extends PathfinderMob {

    /**
     * Starts at 0 for each instance and is kept only in memory here.
     */
    private int lifeTicks = 0;

    public JumpscareEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§c!"));
        this.m_20340_(true);
        this.m_21557_(true);
        this.m_20225_(true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            Player nearest = this.m_9236_().m_45930_(this, 48.0D);
            if (nearest != null) {
                double dx = nearest.m_20185_() - this.m_20185_();
                double dz = nearest.m_20189_() - this.m_20189_();
                float yaw = (float)(Math.atan2(dz, dx) * (180 / Math.PI)) - 90.0F;
                this.m_146922_(yaw);
                this.f_20883_ = this.f_20885_ = yaw;
            }
        }

        // Removed after 30 ticks
        lifeTicks++;
        // The increment sits outside the f_46443_ branch, so counting happens whichever way the
        // flag is set. On the 31st tick the counter is 31 > 30, so m_146870_ is called, and it is
        // called again on any later tick that reaches this point.
        if (lifeTicks > 30) {
            this.m_146870_();
        }
    }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    public boolean m_5829_() { return false; }
}
