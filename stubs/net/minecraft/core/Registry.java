// Stand-in for Minecraft's net.minecraft.core.Registry (plain host stand-in for argmod; not shipped).
package net.minecraft.core;

/** A registry of values of type T; here only a type that registry keys name. */
public interface Registry<T> {
}
