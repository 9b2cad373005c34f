// Stand-in for Forge's net.minecraftforge.common.util.ITeleporter (plain host stand-in for argmod; not shipped).
package net.minecraftforge.common.util;

import java.util.function.Function;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/** Places an entity that changes dimension. */
public interface ITeleporter {
    /**
     * Places the entity in the destination level. repositionEntity.apply(spawnPortal) does the
     * default move and returns the entity as it is in the new level.
     */
    default Entity placeEntity(Entity entity, ServerLevel currentWorld, ServerLevel destWorld, float yaw,
                               Function<Boolean, Entity> repositionEntity) {
        return repositionEntity.apply(true);
    }
}
