// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture (plain host stand-in for argmod; not shipped).
package net.minecraft.client.renderer.texture;

/** The overlay texture that tints hurt entities; coordinates are packed u | v << 16. */
public class OverlayTexture {
    /** NO_OVERLAY: no tint (u 0, v 10). */
    public static final int f_118083_ = 10 << 16;
}
