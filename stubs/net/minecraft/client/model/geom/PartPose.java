// Stand-in for Minecraft's net.minecraft.client.model.geom.PartPose (plain host stand-in for argmod; not shipped).
package net.minecraft.client.model.geom;

/** A part's offset from its parent (in 1/16 block units) and its rotation (radians). */
public final class PartPose {
    /** ZERO: no offset, no rotation. */
    public static final PartPose f_171404_ = new PartPose(0, 0, 0, 0, 0, 0);

    public final float x;
    public final float y;
    public final float z;
    public final float xRot;
    public final float yRot;
    public final float zRot;

    private PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.xRot = xRot;
        this.yRot = yRot;
        this.zRot = zRot;
    }

    /** offset(x, y, z). */
    public static PartPose m_171419_(float x, float y, float z) {
        return new PartPose(x, y, z, 0, 0, 0);
    }
}
