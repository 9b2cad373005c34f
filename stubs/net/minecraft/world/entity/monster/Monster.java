// Stand-in for Minecraft's net.minecraft.world.entity.monster.Monster (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A hostile mob. */
public abstract class Monster extends PathfinderMob {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    /** createMonsterAttributes(): mob attributes plus attack damage. */
    public static AttributeSupplier.Builder m_33035_() {
        return PathfinderMob.m_21552_().add(Attributes.f_22281_);
    }
}
