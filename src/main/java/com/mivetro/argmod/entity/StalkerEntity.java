/*
 * Keeps a named mob turned toward the nearest player from m_45930_(this, 48.0D) on each tick where
 * f_46443_ is false. It registers no goals, and its tick changes only m_146922_, f_20883_ and
 * f_20885_.
 */
package com.mivetro.argmod.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class StalkerEntity extends Mob {
    public boolean active = true;

    public StalkerEntity(EntityType<StalkerEntity> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§7Stalker"));
        this.m_20340_(true);
        this.m_21557_(true);
        this.m_20225_(true);
        this.f_19794_ = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        Player n = this.m_9236_().m_45930_(this, 48.0D);
        if (n != null) {
            double dx = n.m_20185_() - this.m_20185_();
            double dz = n.m_20189_() - this.m_20189_();
            // A player due +z (dx 0, dz 1) gives 90 - 90 = 0, one due +x gives 0 - 90 = -90, and
            // one due -x gives 180 - 90 = 90.
            float yaw = (float)(Math.atan2(dz, dx) * 57.29577951308232D) - 90.0F;
            this.m_146922_(yaw);
            // Only two fields are set here besides m_146922_, fewer than MoragEntity's facePlayer
            // writes.
            this.f_20883_ = yaw;
            this.f_20885_ = yaw;
        }
    }

    @Override public boolean m_6094_()                          { return false; }
    @Override public boolean m_5829_()                              { return false; }
    @Override public boolean m_20068_()                              { return true; }
}
