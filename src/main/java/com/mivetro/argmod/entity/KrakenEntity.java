/*
 * A named mob that turns to face the nearest player within 48 blocks each server tick. It computes
 * the yaw from the horizontal offset and writes the same value to all three rotation fields.
 */
package com.mivetro.argmod.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class KrakenEntity extends PathfinderMob {
    public KrakenEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("\u00a74\u00a7k||||"));
        this.m_20340_(true);
        this.m_21557_(true);
        this.m_20225_(true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            Player target = this.m_9236_().m_45930_(this, 48.0);
            if (target != null) {
                double dx = target.m_20185_() - this.m_20185_();
                double dz = target.m_20189_() - this.m_20189_();
                // atan2 gives the angle from +x in degrees, and subtracting 90 turns it into a yaw
                // where 0 faces +z. For example, a target straight along +z gives 90 - 90 = 0.
                float yaw = (float)(Math.atan2(dz, dx) * (180/Math.PI)) - 90.0f;
                this.m_146922_(yaw);
                this.f_20883_ = yaw;
                this.f_20885_ = yaw;
            }
        }
    }

    /**
     * Both overrides always return false.
     */
    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_5829_() { return false; }
}
