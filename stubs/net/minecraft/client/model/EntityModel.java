// Stand-in for Minecraft's net.minecraft.client.model.EntityModel (plain host stand-in for argmod; not shipped).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.entity.Entity;

/** A model for one kind of entity: poses its parts each frame, then emits them. */
public abstract class EntityModel<T extends Entity> {
    /** setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch): poses the parts. */
    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                 float netHeadYaw, float headPitch);

    /** renderToBuffer(pose, consumer, light, overlay, r, g, b, a): emits the parts. */
    public abstract void m_7695_(PoseStack pose, VertexConsumer buffer, int light, int overlay,
                                 float r, float g, float b, float a);
}
