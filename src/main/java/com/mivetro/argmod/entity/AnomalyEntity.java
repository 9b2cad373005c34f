/*
 * A PathfinderMob that sets a fixed label and three flags when constructed. On each tick, if the
 * level's f_46443_ flag is false, it turns its yaw toward the Player returned by a 48.0 range
 * query around itself. m_6094_ and m_5829_ always return false.
 */
package com.mivetro.argmod.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AnomalyEntity extends PathfinderMob {

    public AnomalyEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§4Anomaly"));
        this.m_20340_(true);
        this.m_21557_(true);
        this.m_20225_(true);
    }

    @Override
    public void m_8119_() {
        // The superclass tick runs first, so the yaw written below replaces anything it set for
        // this tick.
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            Player nearest = this.m_9236_().m_45930_(this, 48.0D);
            if (nearest != null) {
                double dx = nearest.m_20185_() - this.m_20185_();
                double dz = nearest.m_20189_() - this.m_20189_();
                // The angle is atan2(dz, dx) in degrees minus 90. A player straight along +z (dx
                // 0, dz 5) gives 90 − 90 = 0, and one along +x gives 0 − 90 = −90.
                float yaw = (float)(Math.atan2(dz, dx) * (180 / Math.PI)) - 90.0F;
                this.m_146922_(yaw);
                // Both fields get the same yaw that was passed to m_146922_, so the three stay
                // equal.
                this.f_20883_ = yaw;
                this.f_20885_ = yaw;
            }
        }
    }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    public boolean m_5829_() { return false; }
}
