/*
 * Renders Vanya as a wide-arm player model that wears either vanya_normal.png or the kraken's
 * wew_10.png. The choice is made from the entity's isVanyaSkin() flag every time the texture is
 * requested.
 */
package com.mivetro.argmod.client.renderer;

import com.mivetro.argmod.entity.VanyaEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class VanyaRenderer extends LivingEntityRenderer<VanyaEntity, PlayerModel<VanyaEntity>> {
    private static final ResourceLocation KRAKEN = new ResourceLocation("argmod", "textures/entity/wew_10.png");
    private static final ResourceLocation VANYA  = new ResourceLocation("argmod", "textures/entity/vanya_normal.png");

    public VanyaRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(VanyaEntity e) {
        // A true flag gives the Vanya skin, and false gives the kraken texture.
        return e.isVanyaSkin() ? VANYA : KRAKEN;
    }
}
