package com.mivetro.argmod.client.renderer;

import com.mojang.authlib.GameProfile;
import com.mivetro.argmod.entity.PlayerCloneEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class PlayerCloneRenderer extends LivingEntityRenderer<PlayerCloneEntity, PlayerModel<PlayerCloneEntity>> {

    /** Дефолтная текстура, если скин локального игрока не подходит */
    private static final ResourceLocation STEVE =
            new ResourceLocation("textures/entity/player/wide/steve.png");

    public PlayerCloneRenderer(EntityRendererProvider.Context ctx) {
        // false = wide model (классический Steve); true = slim (Alex)
        super(ctx, new PlayerModel<>(ctx.m_174023_(ModelLayers.f_171162_), false), 0.5f);
        // Adds an ItemInHandLayer so the clone's held items are drawn with the model.
        this.m_115326_(new ItemInHandLayer<>(this, ctx.m_234598_()));
    }

    /**
     * Если имя профиля клона совпадает с именем локального игрока — его скин,
     * иначе дефолтный Steve.
     */
    @Override
    public ResourceLocation m_5478_(PlayerCloneEntity entity) {
        GameProfile profile = entity.getProfile();
        AbstractClientPlayer clientPlayer = Minecraft.m_91087_().f_91074_;
        // Only the local player's own skin is ever used, and names are compared ignoring case.
        // With no local player yet, the result is STEVE. Clones named after any other player also
        // get STEVE.
        if (clientPlayer != null && clientPlayer.m_36316_().getName().equalsIgnoreCase(profile.getName())) {
            return clientPlayer.m_108560_();
        }

        return STEVE;
    }

    /**
     * Имя над клоном показывается всегда
     */
    @Override
    protected boolean m_6512_(PlayerCloneEntity entity) {
        return true;
    }
}
