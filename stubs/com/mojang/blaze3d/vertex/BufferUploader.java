// Stand-in for Minecraft's com.mojang.blaze3d.vertex.BufferUploader (plain host stand-in for argmod; not shipped).
package com.mojang.blaze3d.vertex;

/** Sends finished buffers to the GPU; here nothing is drawn. */
public class BufferUploader {
    /** drawWithShader(buffer): draws a finished buffer with the current shader. */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {}
}
