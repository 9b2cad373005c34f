// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects (plain host stand-in for argmod; not shipped).
package net.minecraft.world.effect;

/** The vanilla effects the mod applies. */
public class MobEffects {
    /** MOVEMENT_SLOWDOWN: slowness. */
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, "slowness");
    /** DIG_SLOWDOWN: mining fatigue. */
    public static final MobEffect f_19599_ = new MobEffect(MobEffectCategory.HARMFUL, "mining_fatigue");
    /** JUMP: jump boost. */
    public static final MobEffect f_19603_ = new MobEffect(MobEffectCategory.BENEFICIAL, "jump_boost");
    /** CONFUSION: nausea. */
    public static final MobEffect f_19604_ = new MobEffect(MobEffectCategory.HARMFUL, "nausea");
    /** DAMAGE_RESISTANCE: resistance. */
    public static final MobEffect f_19606_ = new MobEffect(MobEffectCategory.BENEFICIAL, "resistance");
    /** FIRE_RESISTANCE. */
    public static final MobEffect f_19607_ = new MobEffect(MobEffectCategory.BENEFICIAL, "fire_resistance");
    /** WATER_BREATHING. */
    public static final MobEffect f_19608_ = new MobEffect(MobEffectCategory.BENEFICIAL, "water_breathing");
    /** BLINDNESS. */
    public static final MobEffect f_19610_ = new MobEffect(MobEffectCategory.HARMFUL, "blindness");
    /** SLOW_FALLING. */
    public static final MobEffect f_19591_ = new MobEffect(MobEffectCategory.BENEFICIAL, "slow_falling");
    /** DARKNESS. */
    public static final MobEffect f_216964_ = new MobEffect(MobEffectCategory.HARMFUL, "darkness");
}
