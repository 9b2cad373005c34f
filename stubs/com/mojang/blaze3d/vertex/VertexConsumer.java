// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer (plain host stand-in for argmod; not shipped).
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

/** Receives vertices element by element; each vertex ends with endVertex. */
public interface VertexConsumer {
    /** vertex(x, y, z): starts a vertex at this position. */
    VertexConsumer m_5483_(double x, double y, double z);

    /** color(r, g, b, a) in 0..255. */
    VertexConsumer m_6122_(int r, int g, int b, int a);

    /** uv(u, v): texture coordinates. */
    VertexConsumer m_7421_(float u, float v);

    /** overlayCoords(packed): the overlay texture coordinates. */
    VertexConsumer m_86008_(int packed);

    /** uv2(packed): the packed light. */
    VertexConsumer m_85969_(int packed);

    /** normal(x, y, z). */
    VertexConsumer m_5601_(float x, float y, float z);

    /** endVertex(): finishes the current vertex. */
    void m_5752_();

    /** vertex(matrix, x, y, z): starts a vertex at the position moved by the matrix. */
    default VertexConsumer m_252986_(Matrix4f m, float x, float y, float z) {
        Vector4f v = m.transform(new Vector4f(x, y, z, 1f));
        return m_5483_(v.x, v.y, v.z);
    }

    /** normal(matrix, x, y, z): the normal turned by the normal matrix. */
    default VertexConsumer m_252939_(Matrix3f m, float x, float y, float z) {
        Vector3f v = m.transform(new Vector3f(x, y, z));
        return m_5601_(v.x, v.y, v.z);
    }

    /** color(r, g, b, a) in 0..1. */
    default VertexConsumer m_85950_(float r, float g, float b, float a) {
        return m_6122_((int) (r * 255f), (int) (g * 255f), (int) (b * 255f), (int) (a * 255f));
    }
}
