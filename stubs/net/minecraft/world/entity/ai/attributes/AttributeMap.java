// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

/** An entity's attribute instances, made from its type's supplier. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.values().forEach((a, v) -> instances.put(a, new AttributeInstance(a, v)));
    }

    /** getInstance(a): null when the entity lacks the attribute. */
    public AttributeInstance getInstance(Attribute a) { return instances.get(a); }

    /** getValue(a). */
    public double getValue(Attribute a) {
        AttributeInstance i = instances.get(a);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return i.getValue();
    }

}
