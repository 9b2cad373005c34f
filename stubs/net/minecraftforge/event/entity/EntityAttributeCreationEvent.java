// Stand-in for Forge's net.minecraftforge.event.entity.EntityAttributeCreationEvent (plain host stand-in for argmod; not shipped).
package net.minecraftforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus after the registries: mods give their living entity types default attributes. */
public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> added = new LinkedHashMap<>();

    /** Sets the type's default attributes; a type may get them only once. */
    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        if (added.containsKey(entity)) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity);
        added.put(entity, map);
        DefaultAttributes.put(entity, map);
    }
}
