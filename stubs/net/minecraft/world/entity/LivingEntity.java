// Stand-in for Minecraft's net.minecraft.world.entity.LivingEntity (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/** An entity with health, attributes, effects, hands and head/body rotation. */
public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health;
    private boolean dead;
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;
    private InteractionHand swingingArm = InteractionHand.MAIN_HAND;

    /** yBodyRot: body yaw. */
    public float f_20883_;
    /** yBodyRotO: body yaw at the start of the tick. */
    public float f_20884_;
    /** yHeadRot: head yaw. */
    public float f_20885_;
    /** yHeadRotO: head yaw at the start of the tick. */
    public float f_20886_;
    /** xxa: sideways input (-1..1). */
    public float f_20900_;
    /** zza: forward input (-1..1). */
    public float f_20902_;
    /** hurtTime: ticks left of the red hurt flash. */
    public int f_20916_;
    /** deathTime: ticks since death. */
    public int deathTime;
    /** swinging: the arm swing is playing. */
    public boolean swinging;
    /** swingTime: ticks into the arm swing. */
    public int swingTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.health = m_21233_();
    }

    /** createLivingAttributes(): max health, movement speed, knockback resistance and armor. */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.f_22276_).add(Attributes.f_22279_)
                .add(Attributes.f_22278_).add(Attributes.f_22284_);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_20916_ > 0) f_20916_--;
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
        if (!m_9236_().f_46443_) effects.values().removeIf(e -> !e.tickDown());
        if (isDeadOrDying() && !(this instanceof net.minecraft.world.entity.player.Player) && ++deathTime >= 20) m_146870_();
    }

    // ---- health ----

    /** getHealth(). */
    public float m_21223_() { return health; }
    /** setHealth(h): clamped to 0..max health. */
    public void m_21153_(float h) { this.health = Math.max(0.0f, Math.min(h, m_21233_())); }
    /** getMaxHealth(): the max health attribute. */
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    /** isDeadOrDying(): health at 0. */
    public boolean isDeadOrDying() { return health <= 0.0f; }
    /** isAlive(): not removed and health above 0. */
    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0f; }

    // ---- attributes ----

    /** getAttribute(a): null when the entity lacks it. */
    public AttributeInstance m_21051_(Attribute a) { return attributes.getInstance(a); }
    /** m_21133_(a). */
    public double m_21133_(Attribute a) { return attributes.getValue(a); }
    // ---- effects ----

    /** addEffect(effect): adds it or updates the same effect; true when something changed. */
    public boolean m_7292_(MobEffectInstance e) {
        MobEffectInstance old = effects.get(e.getEffect());
        if (old == null) {
            effects.put(e.getEffect(), new MobEffectInstance(e.getEffect(), e.getDuration(), e.getAmplifier(), e.isAmbient(), e.isVisible(), e.showIcon()));
            return true;
        }
        return old.update(e);
    }
    /** removeEffect(effect): true when it was there. */
    public boolean m_21195_(MobEffect effect) { return effects.remove(effect) != null; }
    /** m_21023_(effect). */
    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    // ---- damage and death ----

    /**
     * hurt(source, amount): refused while invulnerable, on the client or when dead; posts
     * LivingHurtEvent (cancellable, may change the amount), lowers health and at 0 dies.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().f_46443_ || isDeadOrDying()) return false;
        LivingHurtEvent ev = new LivingHurtEvent(this, amount);
        MinecraftForge.EVENT_BUS.post(ev);
        if (ev.isCanceled()) return false;
        amount = ev.getAmount();
        if (amount <= 0) return false;
        f_20916_ = 10;
        m_21153_(health - amount);
        if (isDeadOrDying()) dieFrom(source);
        return true;
    }

    /** Host-side: posts LivingDeathEvent (cancellable) and, unless cancelled, calls m_6667_. */
    protected void dieFrom(DamageSource source) {
        LivingDeathEvent ev = new LivingDeathEvent(this, source);
        MinecraftForge.EVENT_BUS.post(ev);
        if (!ev.isCanceled()) m_6667_(source);
    }

    /** die(source): marks the entity dead (its body is removed 20 ticks later). */
    public void m_6667_(DamageSource source) {
        if (dead) return;
        dead = true;
        deathTime = 0;
    }

    /** Host-side: brings a dead entity back (a player's respawn): alive again at full health, no effects. */
    public void revive() {
        dead = false;
        deathTime = 0;
        effects.clear();
        health = m_21233_();
    }

    /** kill(): health to 0 and death, whatever the invulnerability. */
    @Override
    public void m_6074_() {
        if (isDeadOrDying()) return;
        m_21153_(0);
        dieFrom(m_269291_().m_269264_());
    }

    // ---- hands ----

    /** getItemInHand(hand). */
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? mainHand : offHand; }
    /** setItemInHand(hand, stack). */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) mainHand = stack;
        else offHand = stack;
    }
    /** getMainHandItem(). */
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    /** getOffhandItem(). */
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
    /** swing(hand): starts the arm swing. */
    public void m_6674_(InteractionHand hand) {
        swingingArm = hand;
        swinging = true;
        swingTime = 0;
    }
    /** getUsedItemHand(): the hand last used. */
    public InteractionHand m_7655_() { return swingingArm; }

    // ---- rotation and movement ----

    /** setYHeadRot(yaw). */
    @Override
    public void m_5616_(float yaw) { f_20885_ = yaw; }
    /** setYBodyRot(yaw). */
    @Override
    public void m_5618_(float yaw) { f_20883_ = yaw; }
    /** jumpFromGround(): upward push of 0.42. */
    public void m_6135_() {
        Vec3 m = m_20184_();
        m_20334_(m.f_82479_, 0.42, m.f_82481_);
        f_19812_ = true;
    }

    /** hasLineOfSight(other): no block with a collision shape between the two eyes. */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        Vec3 from = m_146892_(), to = other.m_146892_();
        Vec3 d = to.m_82546_(from);
        int steps = (int) Math.ceil(d.m_82553_() * 4);
        BlockPos last = null;
        for (int i = 1; i < steps; i++) {
            Vec3 p = from.m_82520_(d.f_82479_ * i / steps, d.f_82480_ * i / steps, d.f_82481_ * i / steps);
            BlockPos bp = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
            if (bp.equals(last)) continue;
            last = bp;
            if (!m_9236_().m_8055_(bp).m_60812_(m_9236_(), bp).m_83281_()) return false;
        }
        return true;
    }

    // ---- NBT ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Health", health);
        tag.m_128405_("HurtTime", f_20916_);
        tag.m_128350_("BodyYaw", f_20883_);
        tag.m_128350_("HeadYaw", f_20885_);
        CompoundTag attrs = new CompoundTag();
        AttributeInstance max = m_21051_(Attributes.f_22276_);
        if (max != null) attrs.m_128347_("MaxHealth", max.m_22115_());
        AttributeInstance speed = m_21051_(Attributes.f_22279_);
        if (speed != null) attrs.m_128347_("MovementSpeed", speed.m_22115_());
        tag.m_128365_("Attributes", attrs);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        CompoundTag attrs = tag.m_128469_("Attributes");
        if (attrs.m_128441_("MaxHealth") && m_21051_(Attributes.f_22276_) != null) m_21051_(Attributes.f_22276_).m_22100_(attrs.m_128459_("MaxHealth"));
        if (attrs.m_128441_("MovementSpeed") && m_21051_(Attributes.f_22279_) != null) m_21051_(Attributes.f_22279_).m_22100_(attrs.m_128459_("MovementSpeed"));
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
        f_20916_ = tag.m_128451_("HurtTime");
        f_20883_ = tag.m_128457_("BodyYaw");
        f_20885_ = tag.m_128457_("HeadYaw");
    }
}
