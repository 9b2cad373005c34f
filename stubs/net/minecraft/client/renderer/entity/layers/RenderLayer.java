// Stand-in for Minecraft's net.minecraft.client.renderer.entity.layers.RenderLayer (plain host stand-in for argmod; not shipped).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

/** Something drawn on top of an entity's model (held items, armour ...). */
public abstract class RenderLayer<T extends Entity, M extends EntityModel<T>> {
    /** render(pose, buffers, light, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch). */
    public abstract void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, T entity, float limbSwing,
                                 float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw,
                                 float headPitch);
}
