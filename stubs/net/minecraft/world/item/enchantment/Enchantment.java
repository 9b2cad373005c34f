// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment (plain host stand-in for argmod; not shipped).
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

/** A kind of enchantment, named by its id. */
public class Enchantment {
    private final ResourceLocation id;

    public Enchantment(ResourceLocation id) {
        this.id = id;
    }

    @Override
    public String toString() { return id.toString(); }
}
