// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingDeathEvent (plain host stand-in for argmod; not shipped).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted when a living entity dies; cancelling it keeps the entity alive. */
@Cancelable
public class LivingDeathEvent extends LivingEvent {
    private final DamageSource source;

    public LivingDeathEvent(LivingEntity entity, DamageSource source) {
        super(entity);
        this.source = source;
    }

    /** What killed the entity. */
    public DamageSource getSource() {
        return source;
    }
}
