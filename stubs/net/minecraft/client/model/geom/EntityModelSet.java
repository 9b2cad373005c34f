// Stand-in for Minecraft's net.minecraft.client.model.geom.EntityModelSet (plain host stand-in for argmod; not shipped).
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** The registered model layer definitions; starts with the vanilla ones, mods add theirs. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>();

    public EntityModelSet() {
        register(ModelLayers.f_171162_, LayerDefinition.m_171565_(PlayerModel.createMesh(false), 64, 64));
    }

    /** Host-side: registers (or replaces) the definition of a layer. */
    public void register(ModelLayerLocation location, LayerDefinition definition) {
        roots.put(location, definition);
    }

    /** bakeLayer(location): a new ModelPart tree; throws IllegalArgumentException for an unregistered layer. */
    public ModelPart m_171103_(ModelLayerLocation location) {
        LayerDefinition def = roots.get(location);
        if (def == null) throw new IllegalArgumentException("No model for layer " + location);
        return def.bakeRoot();
    }
}
