// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.Attribute (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.ai.attributes;

/** A kind of entity attribute with its default value and allowed range. */
public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double min;
    private final double max;

    public Attribute(String descriptionId, double defaultValue, double min, double max) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
    }

    /** getDefaultValue(). */
    public double getDefaultValue() { return defaultValue; }

    /** sanitizeValue(v): clamps into the allowed range. */
    public double sanitizeValue(double v) { return Double.isNaN(v) ? min : Math.max(min, Math.min(max, v)); }

    @Override
    public String toString() { return descriptionId; }
}
