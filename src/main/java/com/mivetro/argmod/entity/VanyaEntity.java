/*
 * Keeps a named figure facing the nearest player from m_45930_(this, 48.0D) on each tick where
 * f_46443_ is false, with FloatGoal as its only goal. A synced boolean under DATA_VANYA, false by
 * default, is read and written through isVanyaSkin and setVanyaSkin; nothing in this class sets
 * it.
 */
package com.mivetro.argmod.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class VanyaEntity extends PathfinderMob {
    /**
     * Public, so code outside the class can use the accessor; it must be registered in m_8097_
     * before any get or set.
     */
    public static final EntityDataAccessor<Boolean> DATA_VANYA =
            SynchedEntityData.m_135353_(VanyaEntity.class, EntityDataSerializers.f_135035_);

    public VanyaEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
        this.m_6593_(Component.m_237113_("§aVanya"));
        this.m_20340_(true);
        this.m_21557_(true);
        this.m_20225_(true);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Without this default, setVanyaSkin and isVanyaSkin would refer to an unregistered entry.
        this.f_19804_.m_135372_(DATA_VANYA, false);
    }

    public void setVanyaSkin(boolean v) { this.f_19804_.m_135381_(DATA_VANYA, v); }
    public boolean isVanyaSkin()        { return this.f_19804_.m_135370_(DATA_VANYA); }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        Player n = this.m_9236_().m_45930_(this, 48.0D);
        if (n != null) {
            this.facePlayer(n);
        }
    }

    /**
     * Writes one yaw into m_146922_ and five fields, then also calls m_24960_ on m_21563_() with
     * 60.0F limits, so one call sets both.
     */
    public void facePlayer(Player player) {
        Vec3 to = player.m_20182_().m_82546_(this.m_20182_());
        // 57.29577951308232 turns radians into degrees; -90 then gives 0 for a player straight
        // along +z.
        float yaw = (float)(Mth.m_14136_(to.f_82481_, to.f_82479_) * 57.29577951308232D) - 90.0F;
        this.m_146922_(yaw);
        this.f_20883_ = yaw;
        this.f_20885_ = yaw;
        this.f_19859_  = yaw;
        this.f_20884_ = yaw;
        this.f_20886_ = yaw;
        this.m_21563_().m_24960_(player, 60.0F, 60.0F);
    }

    @Override public boolean m_6094_()          { return false; }
    @Override public boolean m_6785_(double d)  { return false; }
}
