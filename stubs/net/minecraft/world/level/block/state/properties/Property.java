// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.Property (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.block.state.properties;

/** A named block state property with a fixed set of values. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    /** Host-side: the type of its values. */
    public Class<T> getValueClass() { return valueClass; }

    @Override
    public String toString() { return name; }
}
