// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl (plain host stand-in for argmod; not shipped).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Turns a mob's head (yaw and pitch) toward a wanted spot, limited per tick. */
public class LookControl {
    protected final Mob mob;
    private double wantedX, wantedY, wantedZ;
    private float yMaxRotSpeed, xMaxRotAngle;
    private int lookAtCooldown;

    public LookControl(Mob mob) { this.mob = mob; }

    /** setLookAt(x, y, z): with the mob's default turn limits. */
    public void setLookAt(double x, double y, double z) { m_24950_(x, y, z, 10.0f, mob.getMaxHeadXRot()); }

    /** setLookAt(x, y, z, yMaxRotSpeed, xMaxRotAngle). */
    public void m_24950_(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        this.lookAtCooldown = 2;
    }

    /** setLookAt(entity, yMaxRotSpeed, xMaxRotAngle): at the entity's eyes. */
    public void m_24960_(Entity e, float yMaxRotSpeed, float xMaxRotAngle) {
        m_24950_(e.m_20185_(), e.getEyeY(), e.m_20189_(), yMaxRotSpeed, xMaxRotAngle);
    }

    /** Host-side: one tick of turning the head toward the wanted spot. */
    public void tick() {
        if (lookAtCooldown <= 0) return;
        lookAtCooldown--;
        double dx = wantedX - mob.m_20185_();
        double dy = wantedY - mob.getEyeY();
        double dz = wantedZ - mob.m_20189_();
        double h = Math.sqrt(dx * dx + dz * dz);
        if (Math.abs(dx) > 1.0E-5 || Math.abs(dz) > 1.0E-5) {
            float yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
            mob.f_20885_ = rotate(mob.f_20885_, yaw, yMaxRotSpeed);
        }
        float pitch = (float) -(Math.atan2(dy, h) * (180.0 / Math.PI));
        mob.m_146926_(rotate(mob.m_146909_(), pitch, xMaxRotAngle));
    }

    private static float rotate(float from, float to, float max) {
        float d = ((to - from) % 360 + 540) % 360 - 180;
        return from + Math.max(-max, Math.min(max, d));
    }
}
