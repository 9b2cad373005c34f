/*
 * Renders the jumpscare mob as a wide-arm player model wearing dark_steve.png. The dark Steve and
 * waving Steve renderers return the same texture, so all three look alike.
 */
package com.mivetro.argmod.client.renderer;

import com.mivetro.argmod.entity.JumpscareEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class JumpscareRenderer extends MobRenderer<JumpscareEntity, PlayerModel<JumpscareEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("argmod", "textures/entity/dark_steve.png");
    public JumpscareRenderer(EntityRendererProvider.Context ctx) {
        // 0.5f is the shadow radius, and false selects wide arms.
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }
    @Override public ResourceLocation m_5478_(JumpscareEntity e) { return TEXTURE; }
}
