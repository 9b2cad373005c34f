// Stand-in for Minecraft's net.minecraft.world.entity.npc.Villager (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A villager (no trading or job in the stand-in). */
public class Villager extends PathfinderMob {
    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }
}
