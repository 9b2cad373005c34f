// Stand-in for Minecraft's com.mojang.blaze3d.vertex.PoseStack (plain host stand-in for argmod; not shipped).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A stack of model transforms (position matrix plus normal matrix), kept with JOML. */
public class PoseStack {
    /** One entry of the stack. */
    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        /** pose(): the position matrix. */
        public Matrix4f m_252922_() { return pose; }

        /** normal(): the normal matrix. */
        public Matrix3f m_252943_() { return normal; }
    }

    private final Deque<Pose> stack = new ArrayDeque<>();

    public PoseStack() {
        stack.add(new Pose(new Matrix4f(), new Matrix3f()));
    }

    /** pushPose(): saves a copy of the current transform. */
    public void m_85836_() {
        Pose top = stack.getLast();
        stack.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
    }

    /** popPose(): goes back to the transform saved by the matching push. */
    public void m_85849_() {
        if (stack.size() <= 1) throw new IllegalStateException("PoseStack underflow");
        stack.removeLast();
    }

    /** last(): the current transform. */
    public Pose m_85850_() { return stack.getLast(); }

    /** translate(x, y, z). */
    public void m_252880_(float x, float y, float z) {
        stack.getLast().pose.translate(x, y, z);
    }

    /** scale(x, y, z); the normal matrix takes the inverse scale (sign only when uniform). */
    public void m_85841_(float x, float y, float z) {
        Pose top = stack.getLast();
        top.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) top.normal.scale(-1);
        } else {
            top.normal.scale(1f / x, 1f / y, 1f / z);
        }
    }

    /** mulPose(quaternion): rotates the current transform. */
    public void m_252781_(Quaternionf q) {
        Pose top = stack.getLast();
        top.pose.rotate(q);
        top.normal.rotate(q);
    }

    /** Host-side: number of entries on the stack (1 when balanced). */
    public int depth() { return stack.size(); }
}
