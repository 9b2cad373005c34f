// Stand-in for Minecraft's net.minecraft.world.entity.PathfinderMob (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that walks to places (the stand-in walks straight, no pathfinding). */
public abstract class PathfinderMob extends Mob {
    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }
}
