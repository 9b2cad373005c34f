/*
 * Draws the anomaly mob with the wide-arm player model and one fixed skin, scaled to three and a
 * half times normal size on every axis.
 */
package com.mivetro.argmod.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mivetro.argmod.entity.AnomalyEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class AnomalyRenderer extends MobRenderer<AnomalyEntity, PlayerModel<AnomalyEntity>> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("argmod", "textures/entity/anomaly_skin.png");

    public AnomalyRenderer(EntityRendererProvider.Context ctx) {
        // The model is baked by ctx from layer ModelLayers.f_171162_, and false selects wide arms.
        // 2.5f is the shadow radius, five times the 0.5f the other player-shaped renderers here
        // use.
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 2.5f);
    }

    @Override
    public ResourceLocation m_5478_(AnomalyEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(AnomalyEntity entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Paired with the call after super.m_7392_, so the scale applies only to this entity's
        // draw and not to anything rendered after it.
        poseStack.m_85836_();
        poseStack.m_85841_(3.5f, 3.5f, 3.5f); // ×3.5 размер
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }
}
