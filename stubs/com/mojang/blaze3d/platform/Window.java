// Stand-in for Minecraft's com.mojang.blaze3d.platform.Window (plain host stand-in for argmod; not shipped).
package com.mojang.blaze3d.platform;

/** The game window: a fixed 854x480 framebuffer at GUI scale 2, with no native window (handle 0). */
public class Window {
    private final int width = 854;
    private final int height = 480;
    private final int guiScale = 2;

    /** getWindow(): the native GLFW handle; 0 means there is no real window. */
    public long m_85439_() { return 0L; }

    /** getWidth(): framebuffer width in pixels. */
    public int m_85441_() { return width; }

    /** getHeight(): framebuffer height in pixels. */
    public int m_85442_() { return height; }

    /** getGuiScaledWidth(): width in GUI units. */
    public int m_85445_() { return width / guiScale; }

    /** getGuiScaledHeight(): height in GUI units. */
    public int m_85446_() { return height / guiScale; }
}
