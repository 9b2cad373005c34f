// Stand-in for Minecraft's net.minecraft.world.InteractionHand (plain host stand-in for argmod; not shipped).
package net.minecraft.world;

/** The hand a player uses an item or block with. */
public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
