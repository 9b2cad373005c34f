// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.CubeListBuilder (plain host stand-in for argmod; not shipped).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

/** Collects the boxes of one part, each with the texture offset current when it was added. */
public class CubeListBuilder {
    /** Host-side: one box as added: origin, size and texture offset. */
    public record CubeDefinition(float x, float y, float z, float w, float h, float d, int u, int v) {}

    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int u;
    private int v;

    /** create(): an empty builder. */
    public static CubeListBuilder m_171558_() { return new CubeListBuilder(); }

    /** texOffs(u, v): the texture offset for the boxes added next. */
    public CubeListBuilder m_171514_(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /** addBox(x, y, z, width, height, depth): adds a box. */
    public CubeListBuilder m_171481_(float x, float y, float z, float w, float h, float d) {
        cubes.add(new CubeDefinition(x, y, z, w, h, d, u, v));
        return this;
    }

    /** Host-side: the boxes added. */
    public List<CubeDefinition> cubes() { return new ArrayList<>(cubes); }
}
