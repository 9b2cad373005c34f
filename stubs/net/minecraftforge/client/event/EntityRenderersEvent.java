// Stand-in for Forge's net.minecraftforge.client.event.EntityRenderersEvent (plain host stand-in for argmod; not shipped).
package net.minecraftforge.client.event;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraftforge.eventbus.api.Event;

/** Mod-bus events about entity rendering. */
public abstract class EntityRenderersEvent extends Event {
    /** Mods register the layer definitions their models bake. */
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final EntityModelSet models;

        /** Registers into the client's model set. */
        public RegisterLayerDefinitions() {
            this(Minecraft.m_91087_().getEntityModels());
        }

        /** Host-side: registers into this model set. */
        public RegisterLayerDefinitions(EntityModelSet models) {
            this.models = models;
        }

        /** registerLayerDefinition(location, supplier): the definition baked for this layer. */
        public void registerLayerDefinition(ModelLayerLocation location, Supplier<LayerDefinition> supplier) {
            models.register(location, supplier.get());
        }
    }
}
