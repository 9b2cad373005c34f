/*
 * Draws Massa as a flat 8 by 12 textured rectangle that turns about the vertical axis toward the
 * camera. Rendering saves the pose, rotates and lifts it, and emits four corners through the
 * vertex helper into the buffer for the texture. It then restores the pose and hands on to the
 * base renderer.
 */
package com.mivetro.argmod.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mivetro.argmod.entity.MassaEntity;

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
 * Рендер 2D-спрайта Массы. Биллборд без тени.
 */
public class MassaRenderer extends EntityRenderer<MassaEntity> {

    private static final ResourceLocation TEX = new ResourceLocation("argmod", "textures/entity/massa.png");

    public MassaRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        // This is set after super(ctx) so it replaces whatever value the base constructor left.
        this.f_114477_ = 0.0f;
    }

    @Override
    public ResourceLocation m_5478_(MassaEntity entity) { return TEX; }

    @Override
    public void m_7392_(MassaEntity entity, float entityYaw, float partialTick,
                       PoseStack pose, MultiBufferSource buffer, int packedLight) {
        pose.m_85836_();

        // Биллборд
        Vec3 cam = this.f_114476_.f_114358_.m_90583_();
        double dx = cam.f_82479_ - entity.m_20185_();
        double dz = cam.f_82481_ - entity.m_20189_();
        // When the camera is at +X (dx 5, dz 0), atan2 gives 0°, faceYaw is -90 and the pose turns
        // by +90 degrees. When the camera is at +Z, faceYaw is 0 and there is no turn. Only x and
        // z are used, so the sprite never tilts up or down.
        float faceYaw = (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        pose.m_252781_(Axis.f_252436_.m_252977_(-faceYaw));

        // Размер 8×12
        float w = 8.0f, h = 12.0f;
        // Lifting by 0.35 of the height, which is 4.2, moves the quad from -6..6 to -1.8..10.2.
        // Its bottom edge therefore sits 1.8 below the entity's origin, unlike the half-height
        // lift of the other sprites.
        pose.m_252880_(0, h * 0.35f, 0);

        PoseStack.Pose last = pose.m_85850_();
        Matrix4f mat = last.m_252922_();
        Matrix3f nrm = last.m_252943_();

        VertexConsumer vc = buffer.m_6299_(RenderType.m_110473_(TEX));
        // Corners go bottom-left, bottom-right, top-right, top-left. v is 1 at the bottom and 0 at
        // the top, so the image stays upright.
        vertex(vc, mat, nrm, packedLight, -w / 2, -h / 2, 0, 0, 1);
        vertex(vc, mat, nrm, packedLight,  w / 2, -h / 2, 0, 1, 1);
        vertex(vc, mat, nrm, packedLight,  w / 2,  h / 2, 0, 1, 0);
        vertex(vc, mat, nrm, packedLight, -w / 2,  h / 2, 0, 0, 0);

        pose.m_85849_();
        // This runs after the pose is restored, so the base class works with the pose it was
        // given.
        super.m_7392_(entity, entityYaw, partialTick, pose, buffer, packedLight);
    }

    /**
     * Writes one opaque white vertex transformed by mat, with the given texture coordinates, light
     * and overlay constant. The normal is a fixed (0, 1, 0) through nrm.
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
