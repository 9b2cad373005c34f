// Stand-in for Minecraft's com.mojang.math.Axis (plain host stand-in for argmod; not shipped).
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis that turns angles into JOML quaternions. */
@FunctionalInterface
public interface Axis {
    /** XP: rotation about +X. */
    Axis f_252529_ = a -> new Quaternionf().rotationX(a);
    /** YP: rotation about +Y. */
    Axis f_252436_ = a -> new Quaternionf().rotationY(a);

    /** rotation(radians): the quaternion for this angle in radians. */
    Quaternionf m_252961_(float radians);

    /** rotationDegrees(degrees): the quaternion for this angle in degrees. */
    default Quaternionf m_252977_(float degrees) {
        return m_252961_((float) Math.toRadians(degrees));
    }
}
