/*
 * Renders the kraken mob as a wide-arm player model with wew_10.png. This is the same texture
 * VanyaRenderer falls back to when the Vanya skin is off.
 */
package com.mivetro.argmod.client.renderer;

import com.mivetro.argmod.entity.KrakenEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class KrakenRenderer extends MobRenderer<KrakenEntity, PlayerModel<KrakenEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("argmod", "textures/entity/wew_10.png");

    public KrakenRenderer(EntityRendererProvider.Context ctx) {
        // The shadow radius is 0.5f, and the model comes from layer ModelLayers.f_171162_.
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    @Override public ResourceLocation m_5478_(KrakenEntity e) { return TEXTURE; }
}
