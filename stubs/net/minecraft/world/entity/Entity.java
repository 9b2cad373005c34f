// Stand-in for Minecraft's net.minecraft.world.entity.Entity (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Base of everything in a level: position, rotation, motion, flags, name, data, NBT. */
public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean removed;
    private Component customName;
    private boolean customNameVisible, noGravity, invulnerable, silent;
    private CompoundTag persistentData;
    private final Set<ServerPlayer> trackedBy = new HashSet<>();

    /** tickCount: ticks this entity has lived. */
    public int f_19797_;
    /** random: the entity's own random source. */
    public final RandomSource f_19796_ = RandomSource.m_216327_();
    /** entityData: values synced to the client. */
    protected final SynchedEntityData f_19804_;
    /** yRotO: yaw at the start of the tick. */
    public float f_19859_;
    /** xRotO: pitch at the start of the tick. */
    public float f_19860_;
    /** noPhysics: moves through blocks. */
    public boolean f_19794_;
    /** hasImpulse: motion was changed by code this tick. */
    public boolean f_19812_;
    /** hurtMarked: motion must be sent to the client. */
    public boolean f_19864_;
    /** fallDistance: blocks fallen so far. */
    public float f_19789_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData();
        this.m_8097_();
    }

    /** getType(): this entity's type. */
    public EntityType<?> m_6095_() { return type; }

    /** level(): the level the entity is in. */
    public Level m_9236_() { return level; }

    /** Host-side: moves the entity into another level (the level keeps its own entity list). */
    public void setLevel(Level level) { this.level = level; }

    /** getServer(): the server of this entity's level, or null on the client. */
    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }

    /** getUUID(): the entity's unique id. */
    public UUID m_20148_() { return uuid; }

    /** setUUID(id). */
    public void setUUID(UUID id) { this.uuid = id; }

    /** getRandom(): the entity's random source. */
    public RandomSource m_217043_() { return f_19796_; }

    /** defineSynchedData(): defines the synced values; subclasses add theirs. */
    protected void m_8097_() {}

    /** tick(): one game tick of this entity's own logic. */
    public void m_8119_() {}

    /**
     * Host-side: one server tick as the game runs it: advances the tick counter, remembers the old
     * rotation, runs m_8119_, then moves by the motion (no collision, no gravity) and slows the
     * motion by the ground friction factor 0.546, so an impulse carries about twice its size.
     */
    public void hostTick() {
        if (removed) return;
        f_19797_++;
        f_19859_ = yRot;
        f_19860_ = xRot;
        m_8119_();
        if (removed) return;
        Vec3 m = deltaMovement;
        if (m.f_82479_ != 0 || m.f_82480_ != 0 || m.f_82481_ != 0) {
            m_6034_(x + m.f_82479_, y + m.f_82480_, z + m.f_82481_);
            Vec3 d = m.m_82490_(0.546);
            deltaMovement = d.m_82556_() < 1.0E-6 ? Vec3.f_82478_ : d;
        }
        f_19812_ = false;
    }

    // ---- position ----

    /** getX(). */
    public double m_20185_() { return x; }
    /** getY(). */
    public double m_20186_() { return y; }
    /** getZ(). */
    public double m_20189_() { return z; }
    /** position(): the entity's position. */
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    /** blockPosition(): the block the entity's feet are in. */
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    /** getBlockX(). */
    public int m_146903_() { return (int) Math.floor(x); }
    /** getBlockY(). */
    public int m_146904_() { return (int) Math.floor(y); }
    /** getBlockZ(). */
    public int m_146907_() { return (int) Math.floor(z); }

    /** setPos(x, y, z): moves the entity there. */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo(x, y, z, yaw, pitch): places the entity with a rotation. */
    public void m_7678_(double x, double y, double z, float yaw, float pitch) {
        m_6034_(x, y, z);
        m_146922_(yaw);
        m_146926_(pitch);
        f_19859_ = yaw;
        f_19860_ = pitch;
    }

    /** moveTo(x, y, z): places the entity, keeping its rotation. */
    public void m_6027_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    /** teleportTo(x, y, z): teleports within the current level. */
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }

    // ---- rotation ----

    /** getYRot(): yaw in degrees. */
    public float m_146908_() { return yRot; }
    /** getXRot(): pitch in degrees. */
    public float m_146909_() { return xRot; }
    /** setYRot(yaw). */
    public void m_146922_(float yaw) { this.yRot = yaw; }
    /** setXRot(pitch). */
    public void m_146926_(float pitch) { this.xRot = pitch; }
    /** setYHeadRot(yaw): head yaw (living entities keep it). */
    public void m_5616_(float yaw) {}
    /** setYBodyRot(yaw): body yaw (living entities keep it). */
    public void m_5618_(float yaw) {}
    /** getDirection(): horizontal facing from the yaw. */
    public Direction m_6350_() { return Direction.m_122364_(yRot); }

    // ---- motion ----

    /** getDeltaMovement(): motion per tick. */
    public Vec3 m_20184_() { return deltaMovement; }
    /** setDeltaMovement(v). */
    public void m_20256_(Vec3 v) { this.deltaMovement = v; }
    /** setDeltaMovement(x, y, z). */
    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    // ---- size, eyes, look ----

    /** getBbWidth(): width from the type's size. */
    public float getBbWidth() { return type == null ? 0.6f : type.getWidth(); }
    /** getBbHeight(): height from the type's size. */
    public float m_20206_() { return type == null ? 1.8f : type.getHeight(); }
    /** getBoundingBox(): the box of the type's size around the feet. */
    public AABB m_20191_() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }
    /** getEyeHeight(): eyes at 85% of the height. */
    public float m_20192_() { return m_20206_() * 0.85f; }
    /** getEyeY(). */
    public double getEyeY() { return y + m_20192_(); }
    /** getEyePosition(). */
    public Vec3 m_146892_() { return new Vec3(x, getEyeY(), z); }
    /** getLookAngle(): unit vector along yaw and pitch. */
    public Vec3 m_20154_() { return m_20252_(1.0f); }
    /** getViewVector(partialTick): unit vector along yaw and pitch. */
    public Vec3 m_20252_(float partialTick) {
        double p = Math.toRadians(xRot), yw = Math.toRadians(-yRot);
        double c = Math.cos(p);
        return new Vec3(Math.sin(yw) * c, -Math.sin(p), Math.cos(yw) * c);
    }

    // ---- distances ----

    /** distanceTo(other). */
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }
    /** distanceToSqr(other). */
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    /** distanceToSqr(x, y, z). */
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    // ---- removal ----

    /** discard(): marks the entity removed; its level drops removed entities. */
    public void m_146870_() { removed = true; }
    /** isRemoved(). */
    public boolean m_213877_() { return removed; }
    /** isAlive(): not removed. */
    public boolean m_6084_() { return !removed; }
    /** kill(): removes the entity (living entities die instead). */
    public void m_6074_() { m_146870_(); }

    // ---- name ----

    /** setCustomName(name). */
    public void m_6593_(Component name) { this.customName = name; }
    /** getCustomName(). */
    public Component getCustomName() { return customName; }
    /** hasCustomName(). */
    public boolean m_8077_() { return customName != null; }
    /** setCustomNameVisible(b). */
    public void m_20340_(boolean b) { this.customNameVisible = b; }
    /** isCustomNameVisible(). */
    public boolean m_20151_() { return customNameVisible; }
    /** getDisplayName(): the name shown above the entity. */
    public Component m_5446_() { return m_7755_(); }
    /** getName(): custom name, else the type's name. */
    public Component m_7755_() {
        return customName != null ? customName : Component.m_237113_(type == null ? "entity" : type.getDescriptionId());
    }
    // ---- flags ----

    /** setNoGravity(b). */
    public void m_20242_(boolean b) { this.noGravity = b; }
    /** isNoGravity(). */
    public boolean m_20068_() { return noGravity; }
    /** setInvulnerable(b). */
    public void m_20331_(boolean b) { this.invulnerable = b; }
    /** isInvulnerable(). */
    public boolean m_20147_() { return invulnerable; }
    /** setSilent(b). */
    public void m_20225_(boolean b) { this.silent = b; }
    /** setInvisible(b). */
    public void m_6842_(boolean b) {}
    /** setSprinting(b). */
    public void m_6858_(boolean b) {}
    /** isPushable(): can be pushed by others. */
    public boolean m_6094_() { return false; }
    /** canBeCollidedWith(): solid for others. */
    public boolean m_5829_() { return false; }
    /** isInvulnerableTo(source): refuses this damage. */
    public boolean m_6673_(DamageSource source) { return m_20147_(); }
    /** causeFallDamage(distance, multiplier, source): false when no damage is taken. */
    public boolean m_142535_(float distance, float multiplier, DamageSource source) { return false; }

    // ---- damage ----

    /** damageSources(): the damage-source factory of this entity's level. */
    public DamageSources m_269291_() { return level.m_269111_(); }
    /** hurt(source, amount): plain entities take no damage. */
    public boolean m_6469_(DamageSource source, float amount) { return false; }

    // ---- players seeing it ----

    /** startSeenByPlayer(player): a player starts tracking this entity. */
    public void m_6457_(ServerPlayer player) {}
    /** stopSeenByPlayer(player): a player stops tracking this entity. */
    public void m_6452_(ServerPlayer player) {}

    /** playSound(sound, volume, pitch): played at the entity unless it is silent. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        if (!silent && level != null) level.m_6263_(null, x, y, z, sound, SoundSource.NEUTRAL, volume, pitch);
    }

    /**
     * Host-side: updates which players track this entity (same level, within the type's tracking
     * range in blocks on x and z), calling m_6457_ for new ones and m_6452_ for those gone. The
     * level tick calls it after hostTick; a removed entity is dropped by every player.
     */
    public void hostUpdateTracking(Collection<? extends ServerPlayer> players) {
        double r = (type == null ? 5 : type.clientTrackingRange()) * 16.0;
        Set<ServerPlayer> now = new HashSet<>();
        if (!removed) {
            for (ServerPlayer p : players) {
                if (p != this && !p.m_213877_() && p.m_9236_() == level
                        && Math.max(Math.abs(p.m_20185_() - x), Math.abs(p.m_20189_() - z)) <= r) now.add(p);
            }
        }
        for (ServerPlayer p : new ArrayList<>(trackedBy)) {
            if (!now.contains(p)) {
                trackedBy.remove(p);
                m_6452_(p);
            }
        }
        for (ServerPlayer p : now) if (trackedBy.add(p)) m_6457_(p);
    }

    /** sendSystemMessage(msg): only players show it. */
    public void m_213846_(Component msg) {}

    // ---- data ----

    /** addAdditionalSaveData(tag): subclasses write their own fields. */
    protected void m_7380_(CompoundTag tag) {}
    /** readAdditionalSaveData(tag): subclasses read their own fields. */
    protected void m_7378_(CompoundTag tag) {}

    /** Host-side: writes position, rotation, motion, UUID, name, flags and persistent data, then m_7380_. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.m_128347_("PosX", x);
        tag.m_128347_("PosY", y);
        tag.m_128347_("PosZ", z);
        tag.m_128347_("MotionX", deltaMovement.f_82479_);
        tag.m_128347_("MotionY", deltaMovement.f_82480_);
        tag.m_128347_("MotionZ", deltaMovement.f_82481_);
        tag.m_128350_("Yaw", yRot);
        tag.m_128350_("Pitch", xRot);
        tag.m_128362_("UUID", uuid);
        if (customName != null) tag.m_128359_("CustomName", customName.getString());
        tag.m_128379_("CustomNameVisible", customNameVisible);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128379_("Silent", silent);
        tag.m_128405_("TickCount", f_19797_);
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }

    /** Host-side: reads what saveWithoutId wrote, then m_7378_. */
    public void load(CompoundTag tag) {
        m_7678_(tag.m_128459_("PosX"), tag.m_128459_("PosY"), tag.m_128459_("PosZ"),
                tag.m_128457_("Yaw"), tag.m_128457_("Pitch"));
        m_20334_(tag.m_128459_("MotionX"), tag.m_128459_("MotionY"), tag.m_128459_("MotionZ"));
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        customName = tag.m_128441_("CustomName") ? Component.m_237113_(tag.m_128461_("CustomName")) : null;
        customNameVisible = tag.m_128471_("CustomNameVisible");
        noGravity = tag.m_128471_("NoGravity");
        invulnerable = tag.m_128471_("Invulnerable");
        silent = tag.m_128471_("Silent");
        f_19797_ = tag.m_128451_("TickCount");
        persistentData = tag.m_128441_("ForgeData") ? tag.m_128469_("ForgeData") : null;
        m_7378_(tag);
    }
}
