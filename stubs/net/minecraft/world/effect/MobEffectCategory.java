// Stand-in for Minecraft's net.minecraft.world.effect.MobEffectCategory (plain host stand-in for argmod; not shipped).
package net.minecraft.world.effect;

/** Whether an effect helps or harms. */
public enum MobEffectCategory {
    BENEFICIAL, HARMFUL
}
