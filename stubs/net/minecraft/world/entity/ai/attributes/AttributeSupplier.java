// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The attributes an entity type has, with their base values. */
public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) { this.values = Collections.unmodifiableMap(values); }

    /** Host-side: the attributes and base values. */
    public Map<Attribute, Double> values() { return values; }

    /** builder(). */
    public static Builder builder() { return new Builder(); }

    /** Collects attributes, later ones replacing earlier ones. */
    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        /** add(a): with its default value. */
        public Builder add(Attribute a) { return m_22268_(a, a.getDefaultValue()); }

        /** add(a, base). */
        public Builder m_22268_(Attribute a, double base) {
            values.put(a, base);
            return this;
        }

        /** build(). */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(new LinkedHashMap<>(values)); }
    }
}
