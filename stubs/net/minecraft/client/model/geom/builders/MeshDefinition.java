// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.MeshDefinition (plain host stand-in for argmod; not shipped).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;

import net.minecraft.client.model.geom.PartPose;

/** A whole model mesh: a root part with no boxes. */
public class MeshDefinition {
    private final PartDefinition root = new PartDefinition(new ArrayList<>(), PartPose.f_171404_);

    /** getRoot(): the root part. */
    public PartDefinition m_171576_() { return root; }
}
