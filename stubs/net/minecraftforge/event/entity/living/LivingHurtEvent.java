// Stand-in for Forge's net.minecraftforge.event.entity.living.LivingHurtEvent (plain host stand-in for argmod; not shipped).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted before a living entity takes damage; the amount can be changed, or the damage cancelled. */
@Cancelable
public class LivingHurtEvent extends LivingEvent {
    private float amount;

    public LivingHurtEvent(LivingEntity entity, float amount) {
        super(entity);
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }
}
