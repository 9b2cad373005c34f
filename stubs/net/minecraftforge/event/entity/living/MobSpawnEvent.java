// Stand-in for Forge's net.minecraftforge.event.entity.living.MobSpawnEvent (plain host stand-in for argmod; not shipped).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/** Base of the events about a mob spawning or despawning in a server level. */
public class MobSpawnEvent extends EntityEvent {
    private final Mob mob;
    private final ServerLevelAccessor level;

    public MobSpawnEvent(Mob mob, ServerLevelAccessor level) {
        super(mob);
        this.mob = mob;
        this.level = level;
    }

    @Override
    public Mob getEntity() {
        return mob;
    }

    public ServerLevelAccessor getLevel() {
        return level;
    }

    /**
     * Posted before a spawned mob is finalized. Cancelling skips the finalizing; setSpawnCancelled
     * keeps the mob out of the level.
     */
    @Cancelable
    public static class FinalizeSpawn extends MobSpawnEvent {
        public FinalizeSpawn(Mob mob, ServerLevelAccessor level) {
            super(mob, level);
        }

        public void setSpawnCancelled(boolean cancel) {
        }
    }

    /** Asks whether a mob may despawn: DENY keeps it; otherwise the usual rule decides. */
    public static class AllowDespawn extends MobSpawnEvent {
        public AllowDespawn(Mob mob, ServerLevelAccessor level) {
            super(mob, level);
        }
    }
}
