/*
 * Renders the white Steve mob with the player-shaped model, a shadow radius of 0.5 and one fixed
 * texture for every instance.
 */
package com.mivetro.argmod.client.renderer;

import com.mivetro.argmod.entity.WhiteSteveEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class WhiteSteveRenderer extends MobRenderer<WhiteSteveEntity, PlayerModel<WhiteSteveEntity>> {

    /**
     * This single texture is shared by all instances, because no per-entity index is consulted,
     * unlike the five-skin lookup for WeW1919.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("argmod", "textures/entity/white_steve.png");

    public WhiteSteveRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(WhiteSteveEntity e) {
        return TEXTURE;
    }
}
