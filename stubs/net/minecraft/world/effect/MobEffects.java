// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects (plain host stand-in for argmod; not shipped).
package net.minecraft.world.effect;

/** The vanilla effects the mod applies. */
public class MobEffects {
    /** MOVEMENT_SLOWDOWN: slowness. */
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    /** DIG_SLOWDOWN: mining fatigue. */
    public static final MobEffect f_19599_ = new MobEffect("mining_fatigue");
    /** JUMP: jump boost. */
    public static final MobEffect f_19603_ = new MobEffect("jump_boost");
    /** CONFUSION: nausea. */
    public static final MobEffect f_19604_ = new MobEffect("nausea");
    /** DAMAGE_RESISTANCE: resistance. */
    public static final MobEffect f_19606_ = new MobEffect("resistance");
    /** FIRE_RESISTANCE. */
    public static final MobEffect f_19607_ = new MobEffect("fire_resistance");
    /** WATER_BREATHING. */
    public static final MobEffect f_19608_ = new MobEffect("water_breathing");
    /** BLINDNESS. */
    public static final MobEffect f_19610_ = new MobEffect("blindness");
    /** SLOW_FALLING. */
    public static final MobEffect f_19591_ = new MobEffect("slow_falling");
    /** DARKNESS. */
    public static final MobEffect f_216964_ = new MobEffect("darkness");
}
