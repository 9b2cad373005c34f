// Stand-in for Minecraft's net.minecraft.world.item.Rarity (plain host stand-in for argmod; not shipped).
package net.minecraft.world.item;

/** How rare an item is (colours its name). */
public enum Rarity {
    EPIC
}
