// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attributes (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.ai.attributes;

/** The vanilla attributes the mod names. */
public class Attributes {
    /** MAX_HEALTH. */
    public static final Attribute f_22276_ = new Attribute("attribute.name.generic.max_health", 20.0, 1.0, 1024.0);
    /** FOLLOW_RANGE: how far a mob looks for targets. */
    public static final Attribute f_22277_ = new Attribute("attribute.name.generic.follow_range", 32.0, 0.0, 2048.0);
    /** KNOCKBACK_RESISTANCE: 0..1. */
    public static final Attribute f_22278_ = new Attribute("attribute.name.generic.knockback_resistance", 0.0, 0.0, 1.0);
    /** MOVEMENT_SPEED. */
    public static final Attribute f_22279_ = new Attribute("attribute.name.generic.movement_speed", 0.7, 0.0, 1024.0);
    /** ATTACK_DAMAGE. */
    public static final Attribute f_22281_ = new Attribute("attribute.name.generic.attack_damage", 2.0, 0.0, 2048.0);
    /** ARMOR. */
    public static final Attribute f_22284_ = new Attribute("attribute.name.generic.armor", 0.0, 0.0, 30.0);
}
