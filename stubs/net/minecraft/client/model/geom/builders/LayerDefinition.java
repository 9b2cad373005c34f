// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.LayerDefinition (plain host stand-in for argmod; not shipped).
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.ModelPart;

/** A mesh plus the size of the texture it is mapped onto. */
public class LayerDefinition {
    private final MeshDefinition mesh;
    private final int texWidth;
    private final int texHeight;

    private LayerDefinition(MeshDefinition mesh, int texWidth, int texHeight) {
        this.mesh = mesh;
        this.texWidth = texWidth;
        this.texHeight = texHeight;
    }

    /** create(mesh, textureWidth, textureHeight). */
    public static LayerDefinition m_171565_(MeshDefinition mesh, int texWidth, int texHeight) {
        return new LayerDefinition(mesh, texWidth, texHeight);
    }

    /** Host-side: bakes the mesh into its root ModelPart. */
    public ModelPart bakeRoot() { return mesh.m_171576_().bake(texWidth, texHeight); }
}
