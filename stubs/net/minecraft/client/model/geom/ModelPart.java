// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart (plain host stand-in for argmod; not shipped).
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A baked model part: boxes, named children and a pose the model animates. */
public final class ModelPart {
    /** Host-side: one box, corners in 1/16 block units, with its texture offset and texture size. */
    public static final class Cube {
        public final float minX, minY, minZ, maxX, maxY, maxZ;
        public final int u, v, texWidth, texHeight;

        public Cube(float x, float y, float z, float w, float h, float d, int u, int v, int texWidth, int texHeight) {
            this.minX = x;
            this.minY = y;
            this.minZ = z;
            this.maxX = x + w;
            this.maxY = y + h;
            this.maxZ = z + d;
            this.u = u;
            this.v = v;
            this.texWidth = texWidth;
            this.texHeight = texHeight;
        }
    }

    /** The six faces as corner indices (bit 1 = max x, 2 = max y, 4 = max z) and their normals. */
    private static final int[][] FACES = {
        {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 1, 3, 2}, {4, 6, 7, 5}, {0, 2, 6, 4}, {1, 5, 7, 3}};
    private static final float[][] NORMALS = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};

    /** x offset from the parent. */
    public float f_104200_;
    /** y offset from the parent. */
    public float f_104201_;
    /** z offset from the parent. */
    public float f_104202_;
    /** xRot in radians. */
    public float f_104203_;
    /** yRot in radians. */
    public float f_104204_;
    /** zRot in radians. */
    public float f_104205_;
    /** visible: whether the part (and its children) is drawn. */
    public boolean f_104207_ = true;

    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /** getChild(name): the named child; throws NoSuchElementException when there is none. */
    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** Host-side: sets offset and rotation from a pose. */
    public void setPose(PartPose pose) {
        f_104200_ = pose.x;
        f_104201_ = pose.y;
        f_104202_ = pose.z;
        f_104203_ = pose.xRot;
        f_104204_ = pose.yRot;
        f_104205_ = pose.zRot;
    }

    /** render(pose, consumer, light, overlay, r, g, b, a): emits the boxes' faces, then the children's. */
    public void m_104306_(PoseStack pose, VertexConsumer out, int light, int overlay,
                          float r, float g, float b, float a) {
        if (!f_104207_ || (cubes.isEmpty() && children.isEmpty())) return;
        pose.m_85836_();
        pose.m_252880_(f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) {
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        }
        Matrix4f m = pose.m_85850_().m_252922_();
        Matrix3f n = pose.m_85850_().m_252943_();
        for (Cube c : cubes) {
            for (int f = 0; f < 6; f++) {
                for (int corner : FACES[f]) {
                    float x = ((corner & 1) != 0 ? c.maxX : c.minX) / 16f;
                    float y = ((corner & 2) != 0 ? c.maxY : c.minY) / 16f;
                    float z = ((corner & 4) != 0 ? c.maxZ : c.minZ) / 16f;
                    out.m_252986_(m, x, y, z).m_85950_(r, g, b, a)
                            .m_7421_((float) c.u / c.texWidth, (float) c.v / c.texHeight)
                            .m_86008_(overlay).m_85969_(light)
                            .m_252939_(n, NORMALS[f][0], NORMALS[f][1], NORMALS[f][2]).m_5752_();
                }
            }
        }
        for (ModelPart child : children.values()) child.m_104306_(pose, out, light, overlay, r, g, b, a);
        pose.m_85849_();
    }
}
