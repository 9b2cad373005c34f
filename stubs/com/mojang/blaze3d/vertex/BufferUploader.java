// Stand-in for Minecraft's com.mojang.blaze3d.vertex.BufferUploader (plain host stand-in for argmod; not shipped).
package com.mojang.blaze3d.vertex;

/** Sends finished buffers to the GPU; here it only counts them. */
public class BufferUploader {
    /** Host-side: buffers drawn and vertices in them since start. */
    public static int draws;
    public static int vertices;

    /** drawWithShader(buffer): draws a finished buffer with the current shader. */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        draws++;
        vertices += buffer.vertices.size();
    }
}
