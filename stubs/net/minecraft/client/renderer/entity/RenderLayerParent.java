// Stand-in for Minecraft's net.minecraft.client.renderer.entity.RenderLayerParent (plain host stand-in for argmod; not shipped).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** A renderer that layers can draw on top of. */
public interface RenderLayerParent<T extends Entity, M extends EntityModel<T>> {
    /** getTextureLocation(entity). */
    ResourceLocation m_5478_(T entity);
}
