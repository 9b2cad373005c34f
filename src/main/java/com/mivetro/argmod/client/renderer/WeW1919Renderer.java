/*
 * Renders the WeW1919 mob with the player-shaped model and a shadow radius of 0.5. It picks one of
 * five skins per entity from the index the entity reports, so several of these mobs can look
 * different while sharing one renderer.
 */
package com.mivetro.argmod.client.renderer;

import com.mivetro.argmod.entity.WeW1919Entity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class WeW1919Renderer extends MobRenderer<WeW1919Entity, PlayerModel<WeW1919Entity>> {

    /**
     * There are five skins at indices 0–4. getTextureIndex must stay in that range, or the array
     * lookup throws ArrayIndexOutOfBoundsException.
     */
    private static final ResourceLocation[] TEXTURES = {
            new ResourceLocation("argmod", "textures/entity/wew_0.png"),
            new ResourceLocation("argmod", "textures/entity/wew_1.png"),
            new ResourceLocation("argmod", "textures/entity/wew_2.png"),
            new ResourceLocation("argmod", "textures/entity/wew_3.png"),
            new ResourceLocation("argmod", "textures/entity/wew_4.png")
    };

    public WeW1919Renderer(EntityRendererProvider.Context ctx) {
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(WeW1919Entity entity) {
        return TEXTURES[entity.getTextureIndex()];
    }
}
