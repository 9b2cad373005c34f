// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer (plain host stand-in for argmod; not shipped).
package net.minecraft.client.renderer;

/** Frame rendering; here only the shared shaders the mod selects. */
public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");

    /** getPositionColorShader(). */
    public static ShaderInstance m_172811_() { return POSITION_COLOR; }

    /** getPositionTexShader(). */
    public static ShaderInstance m_172817_() { return POSITION_TEX; }
}
