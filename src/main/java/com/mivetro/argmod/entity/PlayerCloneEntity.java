/*
 * Builds a named copy of a player that strolls and looks around. When it is more than 12 from the
 * nearest player it moves itself to a random spot close to that player, and at random intervals it
 * calls m_46953_ on a nearby position. setFromPlayer copies the player's name and GameProfile, but
 * only the name is saved, so after a load getProfile builds a profile from ownerName. Hits from a
 * ServerPlayer are sent back to the attacker as damage and a push, and m_6469_ returns false for
 * every source.
 */
package com.mivetro.argmod.entity;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PlayerCloneEntity extends PathfinderMob {
    /**
     * Null until setFromPlayer runs; getProfile covers the null case.
     */
    private GameProfile profile;
    private String ownerName = "???";
    /**
     * Ticks since the last m_46953_ attempt; reset to 0 whenever the threshold is passed.
     */
    private int actionTimer = 0;

    public PlayerCloneEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
    }

    public void setFromPlayer(ServerPlayer player) {
        // Stores the name's text as a String, so the value stays fixed once copied.
        this.ownerName = player.m_7755_().getString();
        this.profile = player.m_36316_();
        this.m_6593_(Component.m_237113_(this.ownerName));
        this.m_20340_(true);
    }

    public GameProfile getProfile() {
        // With no profile, each call makes a new GameProfile with a random UUID, so two calls give
        // different ids for the same ownerName.
        return this.profile != null ? this.profile : new GameProfile(UUID.randomUUID(), this.ownerName);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Strolling at speed 0.75 ranks below FloatGoal and above both looking goals.
        this.f_21345_.m_25352_(1, new RandomStrollGoal(this, 0.75D));
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        Player nearest = this.m_9236_().m_45930_(this, 16.0D);
        if (nearest != null) {
            this.m_21563_().m_24960_(nearest, 40.0F, 40.0F);
            // The move only happens past 12 by m_20270_; within that distance the clone just looks
            // at the player.
            if (this.m_20270_(nearest) > 12.0D) {
                // The target sits on a ring around the player, at radius 2 plus up to 2.5 times a
                // random draw; e.g. angle 0 and dist 3 lands 3 units along +x from the player.
                double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
                double dist = 2.0D + this.f_19796_.m_188500_() * 2.5D;
                double tx = nearest.m_20185_() + Math.cos(angle) * dist;
                double tz = nearest.m_20189_() + Math.sin(angle) * dist;
                // Takes the player's height, so the new spot is level with them.
                double ty = nearest.m_20186_();
                this.m_6021_(tx, ty, tz);
            }
        }

        this.actionTimer++;
        // The bound 70 + m_188503_(60) is redrawn on every tick, so the trigger comes when a draw
        // falls below the counter, not at a deadline fixed at reset.
        if (this.actionTimer > 70 + this.f_19796_.m_188503_(60)) {
            this.actionTimer = 0;
            // Offsets of m_188503_(3) - 1 on x and z and m_188503_(2) on y pick a cell in the 3 by
            // 2 by 3 box around the clone's position.
            BlockPos target = this.m_20183_().m_7918_(
                    this.f_19796_.m_188503_(3) - 1,
                    this.f_19796_.m_188503_(2),
                    this.f_19796_.m_188503_(3) - 1);
            // Acts only when the state fails m_60795_ and its m_60800_ value is at least 0 and
            // below 20; a value of -1 or 25 leaves the position untouched.
            if (!this.m_9236_().m_8055_(target).m_60795_()
                    && this.m_9236_().m_8055_(target).m_60800_(this.m_9236_(), target) >= 0
                    && this.m_9236_().m_8055_(target).m_60800_(this.m_9236_(), target) < 20.0F) {
                this.m_9236_().m_46953_(target, true, this);
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only OwnerName is stored; the profile and actionTimer are not, so after a load the timer
        // starts at 0 and getProfile uses its fallback.
        tag.m_128359_("OwnerName", this.ownerName);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.ownerName = tag.m_128461_("OwnerName");
        // Applies the loaded name again, so the saved owner shows instead of "???".
        this.m_6593_(Component.m_237113_(this.ownerName));
    }

    @Override public boolean m_6094_()                          { return false; }
    @Override public boolean m_5829_()                              { return false; }
    @Override public boolean m_6785_(double d)                      { return false; }
    @Override public boolean m_20147_()                              { return true; }
    @Override public boolean m_6673_(DamageSource s)                { return true; }
    public void m_6074_() {}

    // Takes no damage itself; a player's hit is reflected back with knockback
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (source.m_7639_() instanceof ServerPlayer attacker) {
            // Sends back at least 1 point: a 0.5 hit returns 1, a 6 hit returns 6.
            float reflectDamage = Math.max(1.0F, amount);
            attacker.m_6469_(attacker.m_269291_().m_269264_(), reflectDamage);
            this.m_9236_().m_5594_(null, attacker.m_20183_(),
                    SoundEvents.f_12323_, SoundSource.PLAYERS, 0.8F, 0.9F);
            // Unit direction from the clone to the attacker, scaled to 0.35; an attacker due east
            // gets (0.35, 0, 0), added to their motion along with 0.15 upward.
            Vec3 knock = attacker.m_20182_().m_82546_(this.m_20182_())
                    .m_82541_().m_82490_(0.35D);
            attacker.m_20256_(attacker.m_20184_().m_82520_(knock.f_82479_, 0.15D, knock.f_82481_));
            attacker.f_19864_ = true;
        }

        // Non-player sources skip the block above and get no reaction at all.
        return false;
    }

    @Override
    public void m_6667_(DamageSource source) {}
}
