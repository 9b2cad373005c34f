/*
 * Renders the dark Steve mob with the wide player model and a single skin, dark_steve.png, which
 * the jumpscare and waving Steve renderers load as well.
 */
package com.mivetro.argmod.client.renderer;

import com.mivetro.argmod.entity.DarkSteveEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class DarkSteveRenderer extends MobRenderer<DarkSteveEntity, PlayerModel<DarkSteveEntity>> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("argmod", "textures/entity/dark_steve.png");

    public DarkSteveRenderer(EntityRendererProvider.Context ctx) {
        // The model is baked from layer ModelLayers.f_171162_ with false for wide arms, and the
        // shadow radius is 0.5f.
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(DarkSteveEntity e) { return TEXTURE; }
}
