/*
 * Renders the kraken boss with its own KrakenBossModel rather than a player model, baked from that
 * model's LAYER_LOCATION, and one fixed texture.
 */
package com.mivetro.argmod.client.renderer;

import com.mivetro.argmod.client.model.KrakenBossModel;
import com.mivetro.argmod.entity.KrakenBossEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class KrakenBossRenderer extends MobRenderer<KrakenBossEntity, KrakenBossModel<KrakenBossEntity>> {
    private static final ResourceLocation TEX = new ResourceLocation("argmod", "textures/entity/kraken_boss.png");

    public KrakenBossRenderer(EntityRendererProvider.Context ctx) {
        // 1.2f is the shadow radius, larger than the 0.5f of the player-shaped renderers here.
        super(ctx, new KrakenBossModel<>(ctx.m_174023_(KrakenBossModel.LAYER_LOCATION)), 1.2f);
    }

    @Override public ResourceLocation m_5478_(KrakenBossEntity e) { return TEX; }
}
