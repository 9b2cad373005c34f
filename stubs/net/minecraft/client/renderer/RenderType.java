// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType (plain host stand-in for argmod; not shipped).
package net.minecraft.client.renderer;

import java.util.Objects;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/** How a batch of vertices is drawn: a name, a texture and a vertex format. */
public class RenderType {
    private final String name;
    private final ResourceLocation texture;
    private final VertexFormat format;
    private final VertexFormat.Mode mode;

    public RenderType(String name, ResourceLocation texture, VertexFormat format, VertexFormat.Mode mode) {
        this.name = name;
        this.texture = texture;
        this.format = format;
        this.mode = mode;
    }

    /** The entity render type for a texture (cut-out, quads). */
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_cutout", texture, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS);
    }

    public VertexFormat format() { return format; }

    public VertexFormat.Mode mode() { return mode; }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType r && name.equals(r.name) && Objects.equals(texture, r.texture);
    }

    @Override
    public int hashCode() { return Objects.hash(name, texture); }

    @Override
    public String toString() { return name + "[" + texture + "]"; }
}
