// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer (plain host stand-in for argmod; not shipped).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Draws one kind of entity. The base render draws only the name tag, when shown. */
public abstract class EntityRenderer<T extends Entity> {
    /** entityRenderDispatcher: the dispatcher that owns this renderer (camera etc.). */
    protected final EntityRenderDispatcher f_114476_;
    /** shadowRadius. */
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.getEntityRenderDispatcher();
    }

    /** getTextureLocation(entity): the texture drawn for this entity. */
    public abstract ResourceLocation m_5478_(T entity);

    /** render(entity, yaw, partialTick, pose, buffers, light): draws the entity. */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        if (m_6512_(entity)) m_7649_(entity, entity.m_5446_(), pose, buffers, light);
    }

    /** shouldShowName(entity): whether the name tag is drawn. */
    protected boolean m_6512_(T entity) {
        return entity.m_20151_() && entity.m_8077_();
    }

    /** renderNameTag(entity, name, pose, buffers, light): draws the name above the entity. */
    protected void m_7649_(T entity, Component name, PoseStack pose, MultiBufferSource buffers, int light) {
        f_114476_.nameTags.add(name.getString());
    }
}
