/*
 * Renders Morag as a wide-arm player model whose skin switches between a normal and an angry
 * texture. The texture is read from entity.isAngry() each time it is requested, so a change in
 * that flag shows on the next frame without any other renderer state.
 */
package com.mivetro.argmod.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mivetro.argmod.entity.MoragEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class MoragRenderer extends LivingEntityRenderer<MoragEntity, PlayerModel<MoragEntity>> {

    private static final ResourceLocation NORMAL = new ResourceLocation("argmod", "textures/entity/morag_normal.png");
    private static final ResourceLocation ANGRY  = new ResourceLocation("argmod", "textures/entity/morag_angry.png");

    public MoragRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(MoragEntity entity) {
        // Only the texture changes with anger, while the model, size and shadow stay the same.
        return entity.isAngry() ? ANGRY : NORMAL;
    }

    /**
     * Рендер стандартной Steve-модели.
     */
    @Override
    public void m_7392_(MoragEntity entity, float entityYaw, float partial,
                       PoseStack pose, MultiBufferSource buffer, int light) {
        // This delegates unchanged, so drawing is exactly that of the base LivingEntityRenderer.
        super.m_7392_(entity, entityYaw, partial, pose, buffer, light);
    }
}
