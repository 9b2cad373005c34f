// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.ai.attributes;

/** One attribute of one entity: its base value (the stand-in has no modifiers). */
public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    /** getBaseValue(). */
    public double m_22115_() { return baseValue; }

    /** setBaseValue(v). */
    public void m_22100_(double v) { this.baseValue = v; }

    /** getValue(): the base value clamped to the attribute's range. */
    public double getValue() { return attribute.sanitizeValue(baseValue); }
}
