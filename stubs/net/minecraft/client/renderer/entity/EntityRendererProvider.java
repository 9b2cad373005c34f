// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider (plain host stand-in for argmod; not shipped).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.world.entity.Entity;

/** Makes the renderer of one entity type (usually a renderer constructor). */
@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** Host-side: builds the renderer. */
    EntityRenderer<T> create(Context context);

    /** What a renderer constructor gets: the dispatcher, the model layers and shared helpers. */
    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final EntityModelSet models;
        private final ItemInHandRenderer itemInHandRenderer;

        public Context(EntityRenderDispatcher dispatcher, EntityModelSet models, ItemInHandRenderer itemInHandRenderer) {
            this.dispatcher = dispatcher;
            this.models = models;
            this.itemInHandRenderer = itemInHandRenderer;
        }

        /** bakeLayer(location): the baked model layer; IllegalArgumentException if never registered. */
        public ModelPart m_174023_(ModelLayerLocation location) { return models.m_171103_(location); }

        /** getItemInHandRenderer(). */
        public ItemInHandRenderer m_234598_() { return itemInHandRenderer; }

        /** Host-side: the dispatcher the renderers belong to. */
        public EntityRenderDispatcher getEntityRenderDispatcher() { return dispatcher; }
    }
}
