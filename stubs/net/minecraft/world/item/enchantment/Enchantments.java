// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantments (plain host stand-in for argmod; not shipped).
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

/** The enchantments the mod uses. */
public final class Enchantments {
    private Enchantments() {}

    /** SHARPNESS */
    public static final Enchantment f_44977_ = new Enchantment(new ResourceLocation("minecraft", "sharpness"));
}
