/*
 * A mob whose createAttributes sets three attribute values (20.0, 0.25, 48.0) and whose only goal
 * is a FloatGoal at priority 0. Each tick with f_46443_ false, it looks up a Player within 48.0
 * and hands it to facePlayer, which writes one yaw into every rotation field. It then passes the
 * same player to m_24960_ on m_21563_(). m_6094_ and m_6785_ always return false, whatever
 * distance is passed.
 */
package com.mivetro.argmod.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ArdyzeEntity extends PathfinderMob {

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from PathfinderMob's builder and chains three m_22268_ calls, each setting one
        // attribute value on it.
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 48.0D);
    }

    public ArdyzeEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_6593_(Component.m_237113_("§aArdyze1234"));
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
        // An early return replaces the nested check used in the sibling entities. Everything below
        // runs only when f_46443_ is false.
        if (this.m_9236_().f_46443_) return;

        Player nearest = this.m_9236_().m_45930_(this, 48.0D);
        if (nearest != null) {
            facePlayer(nearest);
            // This runs after facePlayer has already set the yaw directly, with 60.0 given for
            // both limit arguments.
            this.m_21563_().m_24960_(nearest, 60.0F, 60.0F);
        }
    }

    public void facePlayer(Player player) {
        Vec3 playerPos = player.m_20182_();
        Vec3 mobPos = this.m_20182_();
        // Player position minus mob position gives a vector pointing from this mob toward the
        // player.
        Vec3 dir = playerPos.m_82546_(mobPos);
        // Mth.m_14136_ takes z before x, matching Math.atan2(dz, dx) elsewhere. A player 3 blocks
        // along −x gives 180 − 90 = 90.
        float yaw = (float)(Mth.m_14136_(dir.f_82481_, dir.f_82479_) * (180 / Math.PI)) - 90.0F;
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
        // All five fields get the same value, so none keeps an angle from before this call.
        this.f_19859_ = yaw;
        this.f_20884_ = yaw;
        this.f_20886_ = yaw;
    }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    public boolean m_6785_(double distance) { return false; }
}
