// Stand-in for Minecraft's net.minecraft.world.entity.EntityType (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A kind of entity: how to make one, its size and tracking range. */
public class EntityType<T extends Entity> {
    /** LIGHTNING_BOLT. */
    public static final EntityType<LightningBolt> f_20465_ = Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0.0f, 0.0f).m_20702_(16).m_20712_("lightning_bolt");
    /** ZOMBIE. */
    public static final EntityType<Zombie> f_20501_ = Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6f, 1.95f).m_20702_(8).m_20712_("zombie");
    /** SKELETON (the stand-in makes a plain hostile mob). */
    public static final EntityType<Monster> f_20524_ = Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20699_(0.6f, 1.99f).m_20702_(8).m_20712_("skeleton");
    /** ENDERMAN (the stand-in makes a plain hostile mob). */
    public static final EntityType<Monster> f_20566_ = Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20699_(0.6f, 2.9f).m_20702_(8).m_20712_("enderman");
    /** A further vanilla hostile mob the boss summons (the stand-in makes a plain hostile mob). */
    public static final EntityType<Monster> f_20491_ = Builder.<Monster>m_20704_((t, l) -> new Monster(t, l) {}, MobCategory.MONSTER).m_20699_(0.6f, 1.95f).m_20702_(8).m_20712_("hostile_mob");
    /** Host-side: the player type. */
    public static final EntityType<Player> PLAYER = Builder.<Player>createNothing().m_20699_(0.6f, 1.8f).m_20702_(32).m_20712_("player");
    /** Host-side: dropped item stacks. */
    public static final EntityType<ItemEntity> ITEM = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25f, 0.25f).m_20702_(6).m_20712_("item");
    /** Host-side: villagers. */
    public static final EntityType<Villager> VILLAGER = Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6f, 1.95f).m_20702_(10).m_20712_("villager");

    private final EntityFactory<T> factory;
    private final float width;
    private final float height;
    private final int trackingRange;
    private final String name;

    public EntityType(EntityFactory<T> factory, float width, float height, int trackingRange, String name) {
        this.factory = factory;
        this.width = width;
        this.height = height;
        this.trackingRange = trackingRange;
        this.name = name;
    }

    /** create(level): a new entity of this type, or null when the type can't be made directly. */
    public T m_20615_(Level level) { return factory == null ? null : factory.create(this, level); }

    /** getWidth(). */
    public float getWidth() { return width; }
    /** getHeight(). */
    public float getHeight() { return height; }
    /** clientTrackingRange(): in chunks. */
    public int clientTrackingRange() { return trackingRange; }
    /** getDescriptionId(). */
    public String getDescriptionId() { return "entity." + name; }

    @Override
    public String toString() { return name; }

    /** Makes an entity of a type in a level. */
    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        /** create(type, level). */
        T create(EntityType<T> type, Level level);
    }

    /** Collects the settings of a new type. */
    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f;
        private int trackingRange = 5;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** of(factory, category). */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        /** createNothing(): a type that can't be created directly. */
        public static <T extends Entity> Builder<T> createNothing() { return new Builder<>(null); }

        /** sized(width, height). */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange(chunks). */
        public Builder<T> m_20702_(int range) {
            this.trackingRange = range;
            return this;
        }

        /** build(name). */
        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(factory, width, height, trackingRange, name);
        }
    }
}
