/*
 * A three-phase boss mob whose per-tick update drives its bars, phases and attacks. It starts with
 * an 80-tick transformation in which it cannot be hurt. After that it cycles through 100-tick
 * windows: 55 ticks passive, then hunting the nearest player within 40 blocks and casting a random
 * attack when its cooldown is clear. Health fraction picks the phase, and each phase change
 * refills a damage-absorbing shield that is synced to clients and shown on a second boss bar. On
 * death it looks up a one-shot callback by owner or killer UUID and schedules it 10 server ticks
 * later.
 */
package com.mivetro.argmod.entity;

import com.mivetro.argmod.Argmod;
import com.mivetro.argmod.network.ModMessages;
import com.mivetro.argmod.network.SyncEventPacket;
import com.mivetro.argmod.util.ServerTasks;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class KrakenBossEntity extends PathfinderMob {

    /**
     * Synced entity data keys; their defaults (not casting, phase 1, shield 40/40) are registered
     * in m_8097_ and read back through the getters below.
     */
    private static final EntityDataAccessor<Boolean> CASTING = SynchedEntityData.m_135353_(KrakenBossEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.m_135353_(KrakenBossEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> SHIELD = SynchedEntityData.m_135353_(KrakenBossEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> SHIELD_MAX = SynchedEntityData.m_135353_(KrakenBossEntity.class, EntityDataSerializers.f_135029_);

    /**
     * One-shot death hooks keyed by player UUID; the death handler removes the entry before
     * scheduling it, so each registered callback can fire at most once.
     */
    public static final ConcurrentHashMap<UUID, Runnable> DEATH_CALLBACKS = new ConcurrentHashMap<>();

    /**
     * Health bar; its progress is recomputed every server tick as current health over max health.
     */
    private final ServerBossEvent hpBar = new ServerBossEvent(
            Component.m_237113_("\u00a7cDeepWarden"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS
    );
    private final ServerBossEvent shieldBar = new ServerBossEvent(
            Component.m_237113_("\u00a7f\u00a7l\u0429\u0418\u0422 / SHIELD"), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.PROGRESS
    );

    /**
     * Starting cooldown of 60 ticks, so the first cast cannot happen until at least 60 ticks after
     * the transformation ends.
     */
    private int attackCooldown = 60;
    private int castTicks = 0;
    private int phaseTimer = 0;
    /**
     * While true, the tick returns early and all incoming damage is rejected; it turns false once
     * transformTicks reaches 0.
     */
    private boolean transforming = true;
    private int transformTicks = 80;
    /**
     * Set through setOwnerPlayer and saved under "Owner"; when null, the killing player's UUID is
     * used for the death callback instead.
     */
    private UUID ownerPlayer;

    public KrakenBossEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_6593_(Component.m_237113_("\u00a74DeepWarden"));
        this.m_20340_(true);
        this.f_21364_ = 0;
    }

    public void setOwnerPlayer(UUID id) { this.ownerPlayer = id; }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 300.0)
                .m_22268_(Attributes.f_22279_, 0.32)
                .m_22268_(Attributes.f_22281_, 8.0)
                .m_22268_(Attributes.f_22277_, 48.0)
                .m_22268_(Attributes.f_22278_, 0.7)
                .m_22268_(Attributes.f_22284_, 6.0);
    }

    /**
     * MeleeAttackGoal has the lowest priority and needs a target, which the tick only sets during
     * the active part of each 100-tick cycle.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(2, new RandomStrollGoal(this, 0.9));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 20.0f));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        this.f_21345_.m_25352_(5, new MeleeAttackGoal(this, 1.05, false));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(CASTING, false);
        this.f_19804_.m_135372_(PHASE, 1);
        this.f_19804_.m_135372_(SHIELD, 40f);
        this.f_19804_.m_135372_(SHIELD_MAX, 40f);
    }

    public boolean isCasting() { return this.f_19804_.m_135370_(CASTING); }
    public int getPhase() { return this.f_19804_.m_135370_(PHASE); }
    public float getShield() { return this.f_19804_.m_135370_(SHIELD); }
    public float getShieldMax() { return this.f_19804_.m_135370_(SHIELD_MAX); }

    private void setCasting(boolean v) { this.f_19804_.m_135381_(CASTING, v); }
    private void setPhase(int p) { this.f_19804_.m_135381_(PHASE, p); }
    /**
     * Clamps at 0, so overflow damage in the hurt handler never leaves a negative shield value.
     */
    private void setShield(float v) { this.f_19804_.m_135381_(SHIELD, Math.max(0, v)); }
    private void setShieldMax(float v) { this.f_19804_.m_135381_(SHIELD_MAX, v); }
    /**
     * Sets the max before the current value so the shield bar's ratio is computed against the new
     * maximum.
     */
    public void refillShield(float max) { setShieldMax(max); setShield(max); }

    /**
     * Players who start tracking the boss are added to both bars, and players who stop tracking
     * are removed, so only nearby clients see them.
     */
    @Override
    public void m_6457_(ServerPlayer p) {
        super.m_6457_(p);
        this.hpBar.m_6543_(p);
        this.shieldBar.m_6543_(p);
    }

    @Override
    public void m_6452_(ServerPlayer p) {
        super.m_6452_(p);
        this.hpBar.m_6539_(p);
        this.shieldBar.m_6539_(p);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs only on the server side; the client just reads the synced data.
        if (this.m_9236_().f_46443_) return;

        this.hpBar.m_142711_(Math.max(0, this.m_21223_() / this.m_21233_()));
        // The max is floored at 1 so the ratio never divides by zero, e.g. a loaded ShieldMax of 0
        // gives 0/1.
        float smax = Math.max(1, getShieldMax());
        this.shieldBar.m_142711_(Math.max(0, getShield() / smax));

        // An empty shield switches the bar to a purple "SHIELD DOWN" label; otherwise it shows the
        // white label with the current and max values truncated to int.
        if (getShield() <= 0) {
            this.shieldBar.m_6456_(Component.m_237113_("\u00a78\u0429\u0418\u0422 \u0421\u041b\u041e\u041c\u0410\u041d / SHIELD DOWN"));
            this.shieldBar.m_6451_(BossEvent.BossBarColor.PURPLE);
        } else {
            this.shieldBar.m_6456_(Component.m_237113_(
                    "\u00a7f\u00a7l\u0429\u0418\u0422 / SHIELD \u00a77(" + (int)getShield() + "/" + (int)getShieldMax() + ")"));
            this.shieldBar.m_6451_(BossEvent.BossBarColor.WHITE);
        }

        // Transformation: stands still with dark particles until the timer runs out
        if (transforming) {
            transformTicks--;
            // Velocity is zeroed every transformation tick to hold the boss in place.
            this.m_20334_(0, 0, 0);
            if (this.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123755_,
                        this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(), 10, 0.9, 1.4, 0.9, 0.02);
                sl.m_8767_(ParticleTypes.f_123745_,
                        this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 5, 0.5, 1.0, 0.5, 0.01);
            }
            // After 80 ticks the flag clears; the return still skips this tick, so timers start on
            // the next one.
            if (transformTicks <= 0) transforming = false;
            return;
        }

        // phaseTimer drives the attack cycle and the charge schedules, and it counts only
        // post-transformation ticks.
        phaseTimer++;

        if (castTicks > 0) {
            castTicks--;
            if (castTicks == 0) setCasting(false);
        }
        if (attackCooldown > 0) attackCooldown--;

        // Phase switching
        float hp = this.m_21223_() / this.m_21233_();
        // Example: 190 of 300 health gives 0.633, which is not above 0.66 but above 0.33, so phase
        // 2. The check runs every tick, so healing above a threshold moves the phase back and
        // refills the shield again.
        int want = hp > 0.66f ? 1 : (hp > 0.33f ? 2 : 3);
        if (want != getPhase()) {
            setPhase(want);
            // Shield max grows per phase: 40, 55, 70.
            refillShield(want == 1 ? 40f : (want == 2 ? 55f : 70f));

            this.m_9236_().m_5594_(null, this.m_20183_(),
                    SoundEvents.f_11894_, SoundSource.HOSTILE, 1.2f, 0.6f);

            if (this.m_9236_() instanceof ServerLevel sl) {
                for (ServerPlayer p : sl.m_6907_()) {
                    // Only players within 48 blocks get the phase announcement.
                    if (this.m_20270_(p) < 48) {
                        p.m_213846_(Component.m_237113_("\u00a7c\u00a7lPHASE " + want));
                    }
                }
            }
        }

        // With no player within 40 blocks, the target is cleared and the rest of the tick,
        // including attacks and charges, is skipped.
        Player target = this.m_9236_().m_45930_(this, 40);
        if (target == null) {
            this.m_6710_(null);
            return;
        }

        // For the first 55 ticks of each 100 the boss has no target and only strolls or looks; for
        // ticks 55 to 99 it targets the player.
        if (phaseTimer % 100 < 55) {
            this.m_6710_(null);
        } else {
            this.m_6710_(target);
        }

        // Random phase attacks
        if (attackCooldown <= 0 && phaseTimer % 100 >= 55) {
            doPhaseAttack(target);
        }

        // Scheduled charges fire regardless of the cooldown: every 120 ticks in phase 3 and every
        // 220 in phase 2.
        if (getPhase() == 3 && phaseTimer % 120 == 0) {
            chargeAt(target);
        }
        if (getPhase() == 2 && phaseTimer % 220 == 0) {
            chargeAt(target);
        }
    }

    /**
     * CASTING stays true for the given number of ticks; the tick counts castTicks down and clears
     * the flag at 0.
     */
    private void beginCast(int ticks) {
        setCasting(true);
        this.castTicks = ticks;
    }

    private void doPhaseAttack(Player target) {
        int phase = getPhase();
        // The bound grows with phase, so phase 1 rolls 0 to 3, phase 2 rolls 0 to 4 and phase 3
        // rolls 0 to 5; only phase 3 can reach the default charge.
        int roll = this.f_19796_.m_188503_(phase == 1 ? 4 : phase == 2 ? 5 : 6);

        beginCast(28); // ~1.4s telegraph
        // Cooldowns are 70, 55 or 40 ticks for phases 1 to 3; attacks are also gated to the active
        // window, so at most one can land per window in phase 1.
        attackCooldown = phase == 3 ? 40 : (phase == 2 ? 55 : 70);

        switch (roll) {
            case 0 -> {
                // BLACK SCREEN
                if (target instanceof ServerPlayer sp) {
                    // The packets and the 40-tick effect apply only when the target is a server
                    // player.
                    ModMessages.sendToPlayer(new SyncEventPacket(17), sp);
                    ModMessages.sendToPlayer(new SyncEventPacket(30), sp);
                    sp.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false));
                }
                this.m_9236_().m_5594_(null, this.m_20183_(),
                        SoundEvents.f_11880_, SoundSource.HOSTILE, 1.0f, 0.7f);
            }
            case 1 -> {
                // ROCKET launch
                target.m_20256_(target.m_20184_().m_82520_(0, 1.1, 0));
                // Marks the target's velocity as changed so the launch is sent to the client.
                target.f_19864_ = true;
                this.m_9236_().m_5594_(null, this.m_20183_(),
                        SoundEvents.f_11913_, SoundSource.HOSTILE, 0.6f, 1.2f);
            }
            case 2 -> {
                // Spawn mobs
                if (phase == 1) spawnVanillaMobs();
                else spawnDimEntities();
            }
            case 3 -> {
                // The extra packets are sent only from phase 2 on; the spawn follows in every
                // phase.
                if (phase >= 2 && target instanceof ServerPlayer sp) {
                    ModMessages.sendToPlayer(new SyncEventPacket(17), sp);
                    ModMessages.sendToPlayer(new SyncEventPacket(111), sp);
                }
                if (phase == 1) spawnVanillaMobs();
                else spawnDimEntities();
            }
            case 4 -> {
                // Phase 3: replace the non-air blocks below a circle of radius 4
                if (phase == 3) {
                    BlockPos center = this.m_20183_();
                    for (int x = -4; x <= 4; x++) {
                        for (int z = -4; z <= 4; z++) {
                            // Skips offsets outside a circle of radius 4 (x*x+z*z > 16), e.g.
                            // (3,3) gives 18 and is skipped, (4,0) gives 16 and is kept.
                            if (x*x + z*z > 16) continue;
                            BlockPos p = center.m_7918_(x, -1, z);
                            // Only non-air positions one block below the boss are replaced, so no
                            // blocks are placed into open air.
                            if (!this.m_9236_().m_8055_(p).m_60795_()) {
                                this.m_9236_().m_46597_(p, Blocks.f_50450_.m_49966_());
                            }
                        }
                    }
                }
                // In phases 1 and 2 this case only sends the packet, since the block replacement
                // is limited to phase 3.
                if (target instanceof ServerPlayer sp) {
                    ModMessages.sendToPlayer(new SyncEventPacket(30), sp);
                }
            }
            default -> {
                // Charge
                chargeAt(target);
            }
        }
    }

    private void chargeAt(Player target) {
        // Direction to the target, normalized and scaled to 1.35 horizontal speed, with a fixed
        // 0.22 upward lift.
        Vec3 to = target.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(1.35);
        this.m_20334_(to.f_82479_, 0.22, to.f_82481_);
        this.f_19864_ = true;
        // Damage is applied only if the target is already within 3.2 blocks when the charge
        // starts, dealing 6 plus the phase number (7 to 9).
        if (this.m_20270_(target) < 3.2f) {
            target.m_6469_(this.m_269291_().m_269333_(this), 6 + getPhase());
        }
        this.m_9236_().m_5594_(null, this.m_20183_(),
                SoundEvents.f_12363_, SoundSource.HOSTILE, 0.9f, 0.7f);
    }

    // Spawns three random vanilla mobs around the boss
    private void spawnVanillaMobs() {
        // Spawns three mobs, each picked from four types with equal odds and placed at a Gaussian
        // offset scaled by 3 around the boss.
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;
        for (int i = 0; i < 3; i++) {
            EntityType<?> type = switch (this.f_19796_.m_188503_(4)) {
                case 0 -> EntityType.f_20501_;
                case 1 -> EntityType.f_20524_;
                case 2 -> EntityType.f_20566_;
                default -> EntityType.f_20491_;
            };
            Entity e = type.m_20615_(sl);
            if (e == null) continue;
            e.m_7678_(
                    this.m_20185_() + this.f_19796_.m_188583_() * 3,
                    this.m_20186_(),
                    this.m_20189_() + this.f_19796_.m_188583_() * 3,
                    0, 0);
            sl.m_7967_(e);
        }
    }

    /**
     * Spawns two mobs at a Gaussian offset scaled by 4, setting the attribute's base value and
     * current health to 15 when that attribute exists. Each spawn is wrapped on its own, so an
     * exception skips only that mob.
     */
    private void spawnDimEntities() {
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;
        for (int i = 0; i < 2; i++) {
            try {
                DarkSteveEntity e = Argmod.DARK_STEVE_ENTITY.get().m_20615_(sl);
                if (e == null) continue;
                e.m_7678_(
                        this.m_20185_() + this.f_19796_.m_188583_() * 4,
                        this.m_20186_(),
                        this.m_20189_() + this.f_19796_.m_188583_() * 4,
                        0, 0);
                if (e.m_21051_(Attributes.f_22276_) != null) {
                    e.m_21051_(Attributes.f_22276_).m_22100_(15);
                    e.m_21153_(15);
                }
                sl.m_7967_(e);
            } catch (Exception ignored) {}
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage is rejected during the transformation.
        if (transforming) return false;

        float shield = getShield();
        if (shield > 0) {
            // Example: shield 40, hit 50 gives rest -10, so the shield goes to 0 and 5 damage
            // reaches health. A hit of 30 leaves the shield at 10 and returns false with no health
            // loss.
            float rest = shield - amount;
            setShield(rest);
            this.m_9236_().m_5594_(null, this.m_20183_(),
                    SoundEvents.f_12346_, SoundSource.HOSTILE, 1.0f, 0.8f);
            if (this.m_9236_() instanceof ServerLevel sl) {
                sl.m_8767_(ParticleTypes.f_123797_,
                        this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(), 12, 0.5, 0.8, 0.5, 0.1);
            }
            if (rest < 0) {
                // Damage beyond the shield passes through at half strength
                return super.m_6469_(source, -rest * 0.5f);
            }
            return false;
        }
        return super.m_6469_(source, amount);
    }

    /**
     * Death effects and cleanup run before the superclass death handling.
     */
    @Override
    public void m_6667_(DamageSource source) {
        if (this.m_9236_() instanceof ServerLevel sl) {
            for (int i = 0; i < 80; i++) {
                sl.m_8767_(ParticleTypes.f_123813_,
                        this.m_20185_() + this.f_19796_.m_188583_(),
                        this.m_20186_() + 1 + this.f_19796_.m_188500_() * 2,
                        this.m_20189_() + this.f_19796_.m_188583_(),
                        1, 0, 0, 0, 0);
            }
            sl.m_8767_(ParticleTypes.f_123810_,
                    this.m_20185_(), this.m_20186_() + 1, this.m_20189_(),
                    60, 1.5, 2, 1.5, 0.05);
            this.m_9236_().m_5594_(null, this.m_20183_(),
                    SoundEvents.f_11891_, SoundSource.HOSTILE, 1.5f, 0.8f);
            this.m_9236_().m_5594_(null, this.m_20183_(),
                    SoundEvents.f_11913_, SoundSource.HOSTILE, 1.2f, 0.5f);
        }

        // Both bars remove all their viewers so they disappear for every player.
        this.hpBar.m_7706_();
        this.shieldBar.m_7706_();

        // Find owner for callback
        UUID pid = this.ownerPlayer;
        // An explicit owner takes precedence; otherwise the killer's UUID is used, but only when
        // the killer is a server player.
        if (pid == null && source.m_7639_() instanceof ServerPlayer sp) pid = sp.m_20148_();
        if (pid != null) {
            // remove makes the callback one-shot even if another boss dies for the same UUID.
            Runnable cb = DEATH_CALLBACKS.remove(pid);
            if (cb != null && this.m_9236_() instanceof ServerLevel serverLevel) {
                // Deferred to the server's current tick count plus 10.
                ServerTasks.at(serverLevel.m_7654_(), serverLevel.m_7654_().m_129921_() + 10, cb);
            }
        }
        super.m_6667_(source);
    }

    @Override public boolean m_6094_() { return false; }
    /**
     * Both overrides always return false for this entity.
     */
    public boolean m_142535_(float f, float m, DamageSource d) { return false; }

    /**
     * Saves phase, shield values and owner. The transformation state is not saved, so a reloaded
     * boss starts a fresh 80-tick transformation.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Phase", getPhase());
        tag.m_128350_("Shield", getShield());
        tag.m_128350_("ShieldMax", getShieldMax());
        if (this.ownerPlayer != null) tag.m_128362_("Owner", this.ownerPlayer);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Phase")) setPhase(tag.m_128451_("Phase"));
        if (tag.m_128441_("ShieldMax")) setShieldMax(tag.m_128457_("ShieldMax"));
        // Each key is applied only if present, so missing keys keep the defaults from m_8097_.
        if (tag.m_128441_("Shield")) setShield(tag.m_128457_("Shield"));
        if (tag.m_128403_("Owner")) this.ownerPlayer = tag.m_128342_("Owner");
    }
}
