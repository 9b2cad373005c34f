// Stand-in for Minecraft's net.minecraft.tags.TagKey (plain host stand-in for argmod; not shipped).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/** The name of a tag of values of type T (registry name + tag location); equal keys are equal. */
public record TagKey<T>(String registry, ResourceLocation location) {
    /** Host-side: the tag key named location in the given registry (e.g. "worldgen/biome"). */
    public static <T> TagKey<T> of(String registry, String location) {
        return new TagKey<>(registry, new ResourceLocation(location));
    }
}
