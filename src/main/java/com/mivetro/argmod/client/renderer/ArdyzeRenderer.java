/*
 * Renders the Ardyze entity as a player-shaped living entity with one fixed skin. It extends
 * LivingEntityRenderer directly rather than MobRenderer, and its only override returns that
 * texture.
 */
package com.mivetro.argmod.client.renderer;

import com.mivetro.argmod.entity.ArdyzeEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class ArdyzeRenderer extends LivingEntityRenderer<ArdyzeEntity, PlayerModel<ArdyzeEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("argmod", "textures/entity/ardyze.png");

    public ArdyzeRenderer(EntityRendererProvider.Context ctx) {
        // false picks the wide-arm player model, and 0.5f is the shadow radius.
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    @Override public ResourceLocation m_5478_(ArdyzeEntity entity) { return TEXTURE; }
}
