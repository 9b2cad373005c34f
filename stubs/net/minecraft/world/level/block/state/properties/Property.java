// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A named block state property with a fixed set of values. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    /** Host-side: the property's name. */
    public String getName() { return name; }

    /** Host-side: the type of its values. */
    public Class<T> getValueClass() { return valueClass; }

    /** Host-side: every value the property may take. */
    public abstract List<T> getPossibleValues();

    @Override
    public String toString() { return name; }
}
