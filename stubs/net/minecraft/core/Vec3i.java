// Stand-in for Minecraft's net.minecraft.core.Vec3i (plain host stand-in for argmod; not shipped).
package net.minecraft.core;

/** An immutable integer x/y/z triple. */
public class Vec3i implements Comparable<Vec3i> {
    private final int x;
    private final int y;
    private final int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX(): the x coordinate. */
    public int m_123341_() { return x; }

    /** getY(): the y coordinate. */
    public int m_123342_() { return y; }

    /** getZ(): the z coordinate. */
    public int m_123343_() { return z; }

    /** distSqr(other): squared distance between the two positions. */
    public double m_123331_(Vec3i o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && x == v.x && y == v.y && z == v.z;
    }

    @Override
    public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override
    public int compareTo(Vec3i o) {
        if (y != o.y) return Integer.compare(y, o.y);
        if (z != o.z) return Integer.compare(z, o.z);
        return Integer.compare(x, o.x);
    }

    @Override
    public String toString() { return "[" + x + ", " + y + ", " + z + "]"; }
}
