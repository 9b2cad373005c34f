/*
 * Draws the stalker as a flat 1.4 by 2.6 textured rectangle turned about the vertical axis to face
 * the camera. Each frame the render method saves the pose, rotates it by the camera bearing and
 * lifts the quad. It then writes four corners via the vertex helper into the texture's buffer and
 * restores the pose before calling the base class.
 */
package com.mivetro.argmod.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mivetro.argmod.entity.StalkerEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/**
 * Рендер 2D-спрайта Сталкера.
 * Биллборд, повёрнутый к камере.
 */
public class StalkerRenderer extends EntityRenderer<StalkerEntity> {

    private static final ResourceLocation TEX = new ResourceLocation("argmod", "textures/entity/stalker.png");

    public StalkerRenderer(EntityRendererProvider.Context ctx) { super(ctx); }

    @Override
    public ResourceLocation m_5478_(StalkerEntity e) { return TEX; }

    @Override
    public void m_7392_(StalkerEntity entity, float yaw, float pt,
                       PoseStack pose, MultiBufferSource buf, int light) {
        pose.m_85836_();

        Vec3 cam = this.f_114476_.f_114358_.m_90583_();
        double dx = cam.f_82479_ - entity.m_20185_();
        double dz = cam.f_82481_ - entity.m_20189_();
        // atan2 of the entity-to-camera offset gives the bearing, and subtracting 90 lines it up
        // with the quad's +Z facing. For example, dx 0 and dz 3 give 90 − 90 = 0, so there is no
        // turn. Height differences are ignored, so the sprite stays upright.
        float faceYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        pose.m_252781_(Axis.f_252436_.m_252977_(-faceYaw));

        float w = 1.4f, h = 2.6f;
        // The half-height lift of 1.3 moves the quad from -1.3..1.3 to 0..2.6, which puts its
        // bottom edge at the entity's origin.
        pose.m_252880_(0, h * 0.5f, 0);

        PoseStack.Pose last = pose.m_85850_();
        Matrix4f mat = last.m_252922_();
        Matrix3f nrm = last.m_252943_();

        VertexConsumer vc = buf.m_6299_(RenderType.m_110473_(TEX));
        // Corners go counter-clockwise as seen from +Z. v runs from 1 at the bottom to 0 at the
        // top, keeping the image upright.
        vertex(vc, mat, nrm, light, -w / 2, -h / 2, 0, 0, 1);
        vertex(vc, mat, nrm, light,  w / 2, -h / 2, 0, 1, 1);
        vertex(vc, mat, nrm, light,  w / 2,  h / 2, 0, 1, 0);
        vertex(vc, mat, nrm, light, -w / 2,  h / 2, 0, 0, 0);

        pose.m_85849_();
        // The pose is restored before this call, so the base class gets it back in the state it
        // was received.
        super.m_7392_(entity, yaw, pt, pose, buf, light);
    }

    /**
     * Writes one vertex: position through mat, full white opaque color, the given u and v, the
     * overlay constant and the packed light. The normal is an upward (0, 1, 0) through nrm,
     * whichever way the quad faces.
     */
    private static void vertex(VertexConsumer vc, Matrix4f mat, Matrix3f nrm,
                                int light, float x, float y, float z, float u, float v) {
        vc.m_252986_(mat, x, y, z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(nrm, 0, 1, 0)
                .m_5752_();
    }
}
