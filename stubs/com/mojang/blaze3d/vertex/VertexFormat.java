// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexFormat (plain host stand-in for argmod; not shipped).
package com.mojang.blaze3d.vertex;

/** The layout of a vertex (here only its name). */
public class VertexFormat {
    /** How vertices are grouped into primitives. */
    public enum Mode {
        QUADS;
    }

    private final String name;

    public VertexFormat(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
