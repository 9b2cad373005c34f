// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources (plain host stand-in for argmod; not shipped).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Factory of the damage sources of a level. */
public class DamageSources {
    /** generic(): damage with no cause. */
    public DamageSource m_269264_() { return new DamageSource("generic", null); }

    /** freeze(): damage from freezing. */
    public DamageSource m_269109_() { return new DamageSource("freeze", null); }

    /** mobAttack(mob): a mob's melee hit. */
    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource("mob", mob); }

    /** playerAttack(player): a player's melee hit. */
    public DamageSource playerAttack(Player player) { return new DamageSource("player", player); }
}
