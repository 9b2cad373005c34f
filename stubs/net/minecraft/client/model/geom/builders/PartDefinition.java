// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.PartDefinition (plain host stand-in for argmod; not shipped).
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

/** The unbaked form of a part: its boxes, pose and named children. */
public class PartDefinition {
    private final List<CubeListBuilder.CubeDefinition> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeListBuilder.CubeDefinition> cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    /** addOrReplaceChild(name, cubes, pose): adds (or replaces) a child and returns it. */
    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.cubes(), pose);
        children.put(name, child);
        return child;
    }

    /** Host-side: bakes this part and its children for a texture of this size. */
    public ModelPart bake(int texWidth, int texHeight) {
        List<ModelPart.Cube> baked = new ArrayList<>();
        for (CubeListBuilder.CubeDefinition c : cubes) {
            baked.add(new ModelPart.Cube(c.x(), c.y(), c.z(), c.w(), c.h(), c.d(), c.u(), c.v(), texWidth, texHeight));
        }
        Map<String, ModelPart> kids = new LinkedHashMap<>();
        children.forEach((name, def) -> kids.put(name, def.bake(texWidth, texHeight)));
        ModelPart part = new ModelPart(baked, kids);
        part.setPose(pose);
        return part;
    }
}
