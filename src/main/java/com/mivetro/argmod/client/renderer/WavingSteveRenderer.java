/*
 * Renders the waving Steve mob as a wide-arm player model with dark_steve.png. The dark Steve and
 * jumpscare renderers use the same texture, model and shadow, so the three look alike.
 */
package com.mivetro.argmod.client.renderer;

import com.mivetro.argmod.entity.WavingSteveEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class WavingSteveRenderer extends MobRenderer<WavingSteveEntity, PlayerModel<WavingSteveEntity>> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("argmod", "textures/entity/dark_steve.png");

    public WavingSteveRenderer(EntityRendererProvider.Context ctx) {
        // The shadow radius is 0.5f, and the model layer ModelLayers.f_171162_ is baked by ctx.
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    @Override public ResourceLocation m_5478_(WavingSteveEntity e) { return TEXTURE; }
}
