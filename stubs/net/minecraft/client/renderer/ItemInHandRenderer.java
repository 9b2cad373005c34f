// Stand-in for Minecraft's net.minecraft.client.renderer.ItemInHandRenderer (plain host stand-in for argmod; not shipped).
package net.minecraft.client.renderer;

/** Draws held items; here it draws nothing. */
public class ItemInHandRenderer {
}
