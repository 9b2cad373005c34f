// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelLayers (plain host stand-in for argmod; not shipped).
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

/** Vanilla model layer locations the mod uses. */
public class ModelLayers {
    /** PLAYER: the wide-armed player model. */
    public static final ModelLayerLocation f_171162_ = new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "main");
}
