/*
 * Keeps a named figure turned toward the nearest player returned by m_45930_(this, 48.0D) on each
 * tick where f_46443_ is false. It holds a synced angry flag under ANGRY and a plain activated
 * field, and activate() sets both at once. Both are saved and restored through the tag keys
 * "Angry" and "Activated".
 */
package com.mivetro.argmod.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MoragEntity extends PathfinderMob {
    /**
     * Boolean accessor whose default of false is registered in m_8097_; isAngry and setAngry are
     * its only readers and writers in this class.
     */
    private static final EntityDataAccessor<Boolean> ANGRY =
            SynchedEntityData.m_135353_(MoragEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Plain public field, not part of the synced data; it reaches saves only through m_7380_ and
     * m_7378_ under "Activated".
     */
    public boolean activated = false;

    public MoragEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_6593_(Component.m_237113_("§eMorag"));
        this.m_20340_(true);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // ANGRY must be registered here with m_135372_ before isAngry or setAngry touch it.
        this.f_19804_.m_135372_(ANGRY, false);
    }

    public boolean isAngry() { return this.f_19804_.m_135370_(ANGRY); }
    public void setAngry(boolean v) { this.f_19804_.m_135381_(ANGRY, v); }

    public void activate() {
        this.activated = true;
        // Nothing in this class passes true to m_21557_, so this call only matters if other code
        // set the flag first.
        this.m_21557_(false);
        this.setAngry(true);
    }

    @Override
    protected void m_8099_() {
        // A lower number means a higher priority, so FloatGoal at 0 wins over the 32.0F player
        // look and the random look-around.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 32.0F));
        this.f_21345_.m_25352_(2, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // With f_46443_ set the tick stops after super, so the lookup and facing below never run
        // on that side.
        if (this.m_9236_().f_46443_) return;
        Player n = this.m_9236_().m_45930_(this, 48.0D);
        if (n != null) {
            // The look control is aimed with 60.0F limits, then facePlayer writes the yaw
            // directly, so both point at the player in the same tick.
            this.m_21563_().m_24960_(n, 60.0F, 60.0F);
            this.facePlayer(n);
        }
    }

    public void facePlayer(Player player) {
        Vec3 to = player.m_20182_().m_82546_(this.m_20182_());
        // The m_14136_ result on the z then x offsets is turned from radians to degrees by
        // 57.29577951308232, then shifted by -90.
        float yaw = (float)(Mth.m_14136_(to.f_82481_, to.f_82479_) * 57.29577951308232D) - 90.0F;
        this.m_146922_(yaw);
        // One value goes into all five fields plus m_146922_; setting only some would leave the
        // rest at their old angle.
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
        this.f_19859_  = yaw;
        this.f_20884_ = yaw;
        this.f_20886_ = yaw;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Keys must match those read in m_7378_; renaming one side loses that value on load.
        tag.m_128379_("Angry", this.isAngry());
        tag.m_128379_("Activated", this.activated);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Goes through setAngry so the loaded value lands in the synced data, not in a local
        // field.
        this.setAngry(tag.m_128471_("Angry"));
        this.activated = tag.m_128471_("Activated");
    }

    @Override public boolean m_6094_()              { return false; }
    @Override public boolean m_6785_(double d)      { return false; }
}
