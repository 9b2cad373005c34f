/*
 * Renders Younaev with its own model layer and one texture, and draws the model enlarged. The
 * render override wraps the normal mob rendering in a scaled section of the pose stack, so the
 * enlargement applies only to this entity and is undone before anything else is drawn.
 */
package com.mivetro.argmod.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mivetro.argmod.client.model.YounaevModel;
import com.mivetro.argmod.entity.YounaevEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Рендерер Younaev — кастомная модель с увеличенным масштабом.
 */
public class YounaevRenderer extends MobRenderer<YounaevEntity, YounaevModel<YounaevEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("argmod", "textures/entity/younaev_tex.png");

    public YounaevRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new YounaevModel<>(ctx.m_174023_(YounaevModel.LAYER_LOCATION)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(YounaevEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(YounaevEntity entity, float yaw, float partialTick,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The pose is saved here and restored after the super call, which keeps the 1.6 × 1.35 ×
        // 1.6 scale from carrying over to whatever is drawn next with the same stack. Width and
        // depth are both 1.6, so the body grows more across than upward.
        poseStack.m_85836_();
        // Масштаб: ширина×высота разные, глубина = ширина
        poseStack.m_85841_(1.6f, 1.35f, 1.6f);
        super.m_7392_(entity, yaw, partialTick, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }
}
