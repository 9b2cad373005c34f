// Stand-in for Minecraft's com.mojang.blaze3d.vertex.DefaultVertexFormat (plain host stand-in for argmod; not shipped).
package com.mojang.blaze3d.vertex;

/** The vertex formats the mod names. */
public class DefaultVertexFormat {
    /** POSITION_COLOR. */
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR");
    /** POSITION_TEX. */
    public static final VertexFormat f_85817_ = new VertexFormat("POSITION_TEX");
    /** NEW_ENTITY: the format entity render types use. */
    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY");
}
