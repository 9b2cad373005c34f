// Stand-in for Minecraft's net.minecraft.client.renderer.DimensionSpecialEffects (plain host stand-in for argmod; not shipped).
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** How a dimension's sky and fog look on the client; chosen by the dimension type's effects id. */
public abstract class DimensionSpecialEffects {
    /** The kind of sky drawn. */
    public enum SkyType { NORMAL }

    private static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();

    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType,
                                   boolean forceBrightLightmap, boolean constantAmbientLight) {
    }

    /** getBrightnessDependentFogColor(fogColor, brightness): the fog colour for this daylight level. */
    public abstract Vec3 m_5927_(Vec3 fogColor, float brightness);

    /** isFoggyAt(x, z): whether thick fog covers this column. */
    public abstract boolean m_5781_(int x, int z);

    /** Host-side: registers effects under an id (RegisterDimensionSpecialEffectsEvent does this). */
    public static void register(ResourceLocation id, DimensionSpecialEffects effects) {
        EFFECTS.put(id, effects);
    }

    /** Host-side: the effects registered under this id, or null. */
    public static DimensionSpecialEffects forId(ResourceLocation id) { return EFFECTS.get(id); }
}
