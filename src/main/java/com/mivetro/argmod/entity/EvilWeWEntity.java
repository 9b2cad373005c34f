/*
 * A plain Mob that sets f_19794_ true when constructed and returns true from m_20068_. Each tick
 * with f_46443_ false, it turns toward a Player within 48.0. It also lifts itself by 0.02 on each
 * of its first 100 counted ticks, and after that it sets risen. chasing is only read here: while
 * it or risen is true, no counting or lifting happens.
 */
package com.mivetro.argmod.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EvilWeWEntity extends Mob {

    /**
     * These three fields are public, so other code can read them or set them. Setting risen or
     * chasing to true halts the rise immediately.
     */
    public int riseTicks = 0;
    public boolean risen = false;
    public boolean chasing = false;

    public EvilWeWEntity(EntityType<EvilWeWEntity> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("§cWeW1919"));
        this.m_20340_(true);
        this.m_21557_(true);
        this.m_20225_(true);
        this.f_19794_ = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        Player nearest = this.m_9236_().m_45930_(this, 48.0D);
        if (nearest != null) {
            double dx = nearest.m_20185_() - this.m_20185_();
            double dz = nearest.m_20189_() - this.m_20189_();
            float yaw = (float)(Math.atan2(dz, dx) * (180 / Math.PI)) - 90.0F;
            this.m_146922_(yaw);
            // The chained assignment gives both fields the yaw just passed to m_146922_.
            this.f_20883_ = this.f_20885_ = yaw;
        }

        // Slowly rises for the first 100 ticks until it is chasing
        if (!this.m_9236_().f_46443_ && !risen && !chasing) {
            riseTicks++;
            // Ticks 1 to 100 each add 0.02, a total lift of 100 × 0.02 = 2.0. Tick 101 sets risen
            // instead of moving.
            if (riseTicks <= 100) {
                // Position is set directly with m_6034_, keeping x and z and changing only y.
                this.m_6034_(this.m_20185_(), this.m_20186_() + 0.02D, this.m_20189_());
            } else {
                risen = true;
            }
        }
    }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    public boolean m_5829_() { return false; }

    @Override
    public boolean m_20068_() { return true; }
}
