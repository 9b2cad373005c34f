// Stand-in for Minecraft's net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings (plain host stand-in for argmod; not shipped).
package net.minecraft.world.level.levelgen.structure.templatesystem;

/** How a structure template is placed (a builder: each setter returns this). */
public class StructurePlaceSettings {
    /** setIgnoreEntities(value): whether the template's entities are left out. */
    public StructurePlaceSettings m_74392_(boolean value) {
        return this;
    }

    /** setKnownShape(value): whether the placed shape is known in advance. */
    public StructurePlaceSettings m_74405_(boolean value) {
        return this;
    }
}
