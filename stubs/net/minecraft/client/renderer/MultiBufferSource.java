// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource (plain host stand-in for argmod; not shipped).
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out one vertex consumer per render type. */
public interface MultiBufferSource {
    /** getBuffer(type): the consumer collecting vertices of this render type. */
    VertexConsumer m_6299_(RenderType type);

    /** Host-side: a source that keeps one open BufferBuilder per render type, for reading back. */
    class Recording implements MultiBufferSource {
        public final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> {
                BufferBuilder b = new BufferBuilder();
                b.m_166779_(t.mode(), t.format());
                return b;
            });
        }
    }
}
