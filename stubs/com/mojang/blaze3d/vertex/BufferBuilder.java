// Stand-in for Minecraft's com.mojang.blaze3d.vertex.BufferBuilder (plain host stand-in for argmod; not shipped).
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

/** Collects vertices between begin and end; keeps their positions so the host can read them. */
public class BufferBuilder implements VertexConsumer {
    /** What end() hands to the uploader. */
    public static final class RenderedBuffer {}

    private boolean building;
    private List<float[]> vertices = new ArrayList<>();
    private float[] current;

    /** begin(mode, format): starts a new batch; throws if one is already being built. */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) throw new IllegalStateException("Already building!");
        building = true;
        vertices = new ArrayList<>();
    }

    /** end(): finishes the batch and returns it; throws if none was begun. */
    public RenderedBuffer m_231175_() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return new RenderedBuffer();
    }

    /** Host-side: positions of the vertices ended so far (x, y, z). */
    public List<float[]> vertices() { return vertices; }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        current = new float[] {(float) x, (float) y, (float) z};
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }

    @Override
    public VertexConsumer m_7421_(float u, float v) { return this; }

    @Override
    public VertexConsumer m_86008_(int packed) { return this; }

    @Override
    public VertexConsumer m_85969_(int packed) { return this; }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) { return this; }

    @Override
    public void m_5752_() {
        if (current == null) throw new IllegalStateException("endVertex without a vertex");
        vertices.add(current);
        current = null;
    }
}
