/*
 * Pins a named figure at y = -57 unless sinking is set, and writes 0 into its vertical motion on
 * every tick. It also turns the figure toward the nearest player from m_45930_(this, 48.0D), all
 * only where f_46443_ is false.
 */
package com.mivetro.argmod.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class WhiteSteveEntity extends PathfinderMob {
    /**
     * While true the height snap is skipped, so the figure can leave -57; nothing in this class
     * sets it.
     */
    public boolean sinking = false;
    public boolean noticed = false;

    public WhiteSteveEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§f???"));
        this.m_20340_(true);
        this.m_21557_(true);
        this.m_20225_(true);
        this.m_20242_(true);
        this.m_20331_(true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        // Tolerance is 0.05: at y = -56.9 the gap of 0.1 resets it to -57, at -57.03 the gap of
        // 0.03 does not.
        if (!this.sinking && Math.abs(this.m_20186_() + 57.0D) > 0.05D) {
            this.m_6034_(this.m_20185_(), -57.0D, this.m_20189_());
        }
        // Keeps the x and z motion but zeroes y on every tick, whether or not sinking is set.
        this.m_20334_(this.m_20184_().f_82479_, 0.0D, this.m_20184_().f_82481_);
        Player n = this.m_9236_().m_45930_(this, 48.0D);
        if (n != null) {
            double dx = n.m_20185_() - this.m_20185_();
            double dz = n.m_20189_() - this.m_20189_();
            // A player due +x gives 0 - 90 = -90.
            float yaw = (float)(Math.atan2(dz, dx) * 57.29577951308232D) - 90.0F;
            this.m_146922_(yaw);
            this.f_20883_ = yaw;
            this.f_20885_ = yaw;
        }
    }

    @Override public boolean m_6094_()          { return false; }
    @Override public boolean m_5829_()              { return false; }
    @Override public boolean m_6785_(double d)  { return false; }
}
