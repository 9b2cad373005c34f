/*
 * Turns a named figure toward the nearest player from m_45930_(this, 48.0D) on ticks where
 * f_46443_ is false. Every 20 counts of f_19797_ it also calls m_6674_ with m_7655_(). The facing
 * step is skipped when f_46443_ is true, but the swing check runs either way.
 */
package com.mivetro.argmod.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class WavingSteveEntity extends PathfinderMob {
    public WavingSteveEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§7???"));
        this.m_20340_(true);
        this.m_21557_(true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            Player n = this.m_9236_().m_45930_(this, 48.0D);
            if (n != null) {
                double dx = n.m_20185_() - this.m_20185_();
                double dz = n.m_20189_() - this.m_20189_();
                // A player at dx 3, dz 3 gives 45 - 90 = -45.
                float yaw = (float)(Math.atan2(dz, dx) * 57.29577951308232D) - 90.0F;
                this.m_146922_(yaw);
                this.f_20883_ = yaw;
                this.f_20885_ = yaw;
            }
        }

        // Swings the arm once a second on both sides
        if (this.f_19797_ % 20 == 0) {
            this.m_6674_(this.m_7655_());
        }
    }

    @Override public boolean m_6094_()          { return false; }
    @Override public boolean m_5829_()              { return false; }
}
