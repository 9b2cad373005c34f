// Stand-in for Minecraft's com.mojang.blaze3d.vertex.Tesselator (plain host stand-in for argmod; not shipped).
package com.mojang.blaze3d.vertex;

/** Owns the shared buffer builder used for immediate drawing. */
public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    private final BufferBuilder builder = new BufferBuilder();

    /** getInstance(): the shared tesselator. */
    public static Tesselator m_85913_() { return INSTANCE; }

    /** getBuilder(): its buffer builder. */
    public BufferBuilder m_85915_() { return builder; }
}
