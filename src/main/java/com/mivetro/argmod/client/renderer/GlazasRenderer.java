/*
 * Renders the Glazas entity as a player-shaped living entity with one fixed skin, built on
 * LivingEntityRenderer rather than MobRenderer.
 */
package com.mivetro.argmod.client.renderer;

import com.mivetro.argmod.entity.GlazasEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class GlazasRenderer extends LivingEntityRenderer<GlazasEntity, PlayerModel<GlazasEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("argmod", "textures/entity/glazas.png");

    public GlazasRenderer(EntityRendererProvider.Context ctx) {
        // This is the wide-arm player model from layer ModelLayers.f_171162_, with a shadow radius
        // of 0.5f.
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    @Override public ResourceLocation m_5478_(GlazasEntity entity) { return TEXTURE; }
}
