/*
 * A statue-like mob that cannot be hurt and does not move. Every tick it zeroes its velocity, sets
 * its yaw to the previous tick's yaw and resets its pitch to 0.
 */
package com.mivetro.argmod.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class KrakenStatueEntity extends PathfinderMob {
    public KrakenStatueEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("\u00a78???"));
        this.m_20340_(false);
        this.m_21557_(true); // AI disabled
        this.m_20331_(true);
        this.m_20242_(true);
    }
    @Override public boolean m_6094_() { return false; }
    /**
     * Every damage attempt is rejected.
     */
    @Override public boolean m_6469_(DamageSource s, float a) { return false; }
    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20334_(0, 0, 0);
        // Reapplying the previous tick's yaw keeps the rotation fixed from tick to tick.
        this.m_146922_(this.f_19859_);
        this.m_146926_(0);
    }
}
