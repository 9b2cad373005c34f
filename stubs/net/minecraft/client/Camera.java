// Stand-in for Minecraft's net.minecraft.client.Camera (plain host stand-in for argmod; not shipped).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

/** The viewpoint a frame is drawn from: its position. */
public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);

    /** getPosition(): where the camera is. */
    public Vec3 m_90583_() { return position; }

    /** Host-side: moves the camera. */
    public void setPosition(Vec3 position) { this.position = position; }
}
