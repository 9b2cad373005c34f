// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource (plain host stand-in for argmod; not shipped).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** One cause of damage: a kind name and the entity responsible. */
public class DamageSource {
    private final String msgId;
    private final Entity causing;

    public DamageSource(String msgId, Entity causing) {
        this.msgId = msgId;
        this.causing = causing;
    }

    /** getEntity(): the entity responsible (the attacker), or null. */
    public Entity m_7639_() { return causing; }

    /** getMsgId(): the kind name, as in the death message (generic, lava, outOfWorld, drown ...). */
    public String m_19385_() { return msgId; }

    @Override
    public String toString() { return "DamageSource(" + msgId + ")"; }
}
