// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializer (plain host stand-in for argmod; not shipped).
package net.minecraft.network.syncher;

/** Kind of a synced value (the stand-in keeps values in memory, so only the kind is kept). */
public interface EntityDataSerializer<T> {
    /** Host-side: the value's Java type. */
    Class<T> valueType();
}
