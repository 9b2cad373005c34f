/*
 * Draws the EvilWeW entity as a flat 1.8 by 3.2 textured rectangle that turns about the vertical
 * axis toward the camera instead of using a model. The render method saves the pose, rotates and
 * lifts it, and writes four corners through the vertex helper into the buffer for the texture. It
 * then restores the pose before handing on to the base renderer.
 */
package com.mivetro.argmod.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.mivetro.argmod.entity.EvilWeWEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class EvilWeWRenderer extends EntityRenderer<EvilWeWEntity> {
    private static final ResourceLocation TEX = new ResourceLocation("argmod", "textures/entity/wew1919s.png");

    public EvilWeWRenderer(EntityRendererProvider.Context ctx) { super(ctx); }

    @Override public ResourceLocation m_5478_(EvilWeWEntity e) { return TEX; }

    @Override
    public void m_7392_(EvilWeWEntity entity, float yaw, float pt,
                       PoseStack pose, MultiBufferSource buf, int light) {
        pose.m_85836_();

        Vec3 cam = this.f_114476_.f_114358_.m_90583_();
        double dx = cam.f_82479_ - entity.m_20185_();
        double dz = cam.f_82481_ - entity.m_20189_();
        // atan2 gives the camera's horizontal bearing, and subtracting 90 lines it up with the
        // quad's +Z facing. For example, dx 0 and dz 5 give 90 − 90 = 0, so there is no turn.
        float faceYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        pose.m_252781_(Axis.f_252436_.m_252977_(-faceYaw));

        float w = 1.8f, h = 3.2f;
        // Lifting by half the height moves the quad from -1.6..1.6 to 0..3.2, so its bottom edge
        // sits at the entity's origin.
        pose.m_252880_(0, h * 0.5f, 0);

        PoseStack.Pose last = pose.m_85850_();
        Matrix4f mat = last.m_252922_();
        Matrix3f  nrm = last.m_252943_();

        VertexConsumer vc = buf.m_6299_(RenderType.m_110473_(TEX));
        // Corners run bottom-left, bottom-right, top-right, top-left. v is 1 at the bottom and 0
        // at the top because texture rows count downward.
        vertex(vc, mat, nrm, light, -w/2, -h/2, 0, 0, 1);
        vertex(vc, mat, nrm, light,  w/2, -h/2, 0, 1, 1);
        vertex(vc, mat, nrm, light,  w/2,  h/2, 0, 1, 0);
        vertex(vc, mat, nrm, light, -w/2,  h/2, 0, 0, 0);

        pose.m_85849_();
        // This runs after the pose is restored, so the base class sees the pose it was given, not
        // the turned and lifted one.
        super.m_7392_(entity, yaw, pt, pose, buf, light);
    }

    /**
     * Writes one opaque white vertex at x, y, z through mat with the given texture coordinates,
     * light and overlay constant. The normal is always (0, 1, 0) through nrm, whichever way the
     * quad faces.
     */
    private static void vertex(VertexConsumer vc, Matrix4f mat, Matrix3f nrm, int light, float x, float y, float z, float u, float v) {
        vc.m_252986_(mat, x, y, z)
                .m_6122_(255,255,255,255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(nrm, 0, 1, 0)
                .m_5752_();
    }
}
