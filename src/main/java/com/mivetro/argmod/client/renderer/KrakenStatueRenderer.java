/*
 * Renders the kraken statue as a wide-arm player model with a single texture, kraken_statue.png.
 * MobRenderer does all the drawing, and this class only picks the model, shadow and texture.
 */
package com.mivetro.argmod.client.renderer;

import com.mivetro.argmod.entity.KrakenStatueEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class KrakenStatueRenderer extends MobRenderer<KrakenStatueEntity, PlayerModel<KrakenStatueEntity>> {
    private static final ResourceLocation TEX = new ResourceLocation("argmod", "textures/entity/kraken_statue.png");

    public KrakenStatueRenderer(EntityRendererProvider.Context ctx) {
        // The shadow radius is 0.5f, the same as the other player-shaped renderers.
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    @Override public ResourceLocation m_5478_(KrakenStatueEntity e) { return TEX; }
}
