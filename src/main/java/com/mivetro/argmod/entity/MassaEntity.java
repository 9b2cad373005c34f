/*
 * A hovering mob that faces the nearest player within 48 blocks and cycles through five 50-tick
 * behaviours on a 250-tick loop. It chases the player and hits at close range, then keeps snapping
 * to a point in front of the player's view. Next it holds still while calling lightning near the
 * player, then circles the player. All movement is set directly as velocity or position each
 * server tick, and nothing runs while no player is in range.
 */
package com.mivetro.argmod.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class MassaEntity extends PathfinderMob {

    /**
     * Counts server ticks and selects both the current mode and the timing of hits and lightning.
     */
    private int phaseTimer = 0;

    public MassaEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("\u00a74"));
        this.m_20340_(false);
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.m_21552_()
                .m_22268_(Attributes.f_22276_, 200.0)
                .m_22268_(Attributes.f_22279_, 0.22)
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22277_, 64.0);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        // The timer advances even without a target, so the mode keeps cycling while no player is
        // near.
        phaseTimer++;
        Player target = this.m_9236_().m_45930_(this, 48.0);
        if (target == null) return;

        // Поворот к цели
        double dx = target.m_20185_() - this.m_20185_();
        double dz = target.m_20189_() - this.m_20189_();
        // Yaw toward the target: atan2 angle in degrees minus 90, so a target due +z gives yaw 0.
        float yaw = (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        this.m_146922_(yaw);
        this.m_5616_(yaw);

        // Each mode lasts 50 ticks. For example, phaseTimer 130 gives 130/50 = 2, so mode 2, and
        // 260 gives 5 % 5 = 0, so the chase starts again.
        int mode = (phaseTimer / 50) % 5;

        if (mode == 0 || mode == 1) {
            // Преследование
            Vec3 to = target.m_20182_().m_82520_(0,1.0,0).m_82546_(this.m_20182_());
            // Skips moving when within 0.1 blocks of the aim point, one block above the target's
            // feet; otherwise it flies at a fixed 0.28 per tick.
            if (to.m_82556_() > 0.01) {
                Vec3 step = to.m_82541_().m_82490_(0.28);
                this.m_20256_(step);
            }
            // Hits at most once every 20 ticks, only within 2.2 blocks, for 2.5 damage, and
            // applies a 40-tick effect to server players.
            if (this.m_20270_(target) < 2.2f && phaseTimer % 20 == 0) {
                target.m_6469_(this.m_269291_().m_269333_(this), 2.5f);
                if (target instanceof ServerPlayer p) {
                    p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, 0, false, false));
                }
            }
        } else if (mode == 2) {
            // Телепортируется к игроку по направлению его взгляда
            this.m_20256_(Vec3.f_82478_);
            double yawR = Math.toRadians(target.m_146908_());
            // -sin(yaw) and cos(yaw) give the player's horizontal facing direction, so the mob is
            // placed 2.5 blocks ahead of the player and 0.5 above its feet, every tick of the
            // mode.
            double fx = target.m_20185_() - Math.sin(yawR) * 2.5;
            double fz = target.m_20189_() + Math.cos(yawR) * 2.5;
            this.m_6021_(fx, target.m_20186_() + 0.5, fz);
        } else if (mode == 3) {
            // MOLNIA - держит позицию в воздухе
            this.m_20256_(Vec3.f_82478_);
            // Молнии ударяют рядом с игроком
            if (phaseTimer % 20 == 0 && this.m_9236_() instanceof ServerLevel sl) strikeLightningNear(sl, target);
        } else {
            // Летает по кругу вокруг игрока
            double angle = phaseTimer * 0.15;
            double cx = target.m_20185_() + Math.cos(angle) * 6.0;
            double cz = target.m_20189_() + Math.sin(angle) * 6.0;
            Vec3 to = new Vec3(cx - this.m_20185_(), target.m_20186_() + 2.0 - this.m_20186_(), cz - this.m_20189_()).m_82490_(0.2);
            this.m_20256_(to);
        }
    }

    private void strikeLightningNear(ServerLevel sl, Player target) {
        // Random offsets of -2 to 2 on x and z pick a spot in a 5 by 5 area around the target's
        // block; the strike is centred on that block at the target's height.
        BlockPos p = target.m_20183_().m_7918_(this.f_19796_.m_188503_(5)-2, 0, this.f_19796_.m_188503_(5)-2);
        Entity lightning = EntityType.f_20465_.m_20615_(sl);
        if (lightning != null) {
            lightning.m_6027_(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5);
            sl.m_7967_(lightning);
        }
    }

    @Override public boolean m_6094_() { return false; }
}
