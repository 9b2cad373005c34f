/*
 * A mob with a single FloatGoal that does not move toward anything. Each tick with f_46443_ false,
 * it finds a Player within 48.0. facePlayer copies one yaw into five rotation fields, and m_24960_
 * on m_21563_() is then given the same player with 60.0 limits. m_6094_ and m_6785_ return false
 * for every input.
 */
package com.mivetro.argmod.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class GlazasEntity extends PathfinderMob {

    public GlazasEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_6593_(Component.m_237113_("§c◎"));
        this.m_20340_(true);
        this.m_21557_(true);
        this.m_20225_(true);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The early return means nothing below runs while f_46443_ is true.
        if (this.m_9236_().f_46443_) return;

        Player nearest = this.m_9236_().m_45930_(this, 48.0D);
        if (nearest != null) {
            facePlayer(nearest);
            // This follows facePlayer, so the direct yaw is already set before the m_24960_ call.
            this.m_21563_().m_24960_(nearest, 60.0F, 60.0F);
        }
    }

    public void facePlayer(Player player) {
        // The subtraction is player minus mob, so dir points at the player.
        Vec3 dir = player.m_20182_().m_82546_(this.m_20182_());
        // z comes before x in m_14136_, as in atan2(dz, dx). A player at dz −2, dx 0 gives −90 −
        // 90 = −180.
        float yaw = (float)(Mth.m_14136_(dir.f_82481_, dir.f_82479_) * (180 / Math.PI)) - 90.0F;
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
        // Setting all five fields to one value leaves no field holding an older angle.
        this.f_19859_ = yaw;
        this.f_20884_ = yaw;
        this.f_20886_ = yaw;
    }

    @Override
    public boolean m_6094_() { return false; }
    @Override
    public boolean m_6785_(double distance) { return false; }
}
