// Stand-in for Minecraft's net.minecraft.world.phys.Vec3 (plain host stand-in for argmod; not shipped).
package net.minecraft.world.phys;

/** An immutable double x/y/z vector (positions, motion, look directions). */
public class Vec3 {
    /** ZERO: the zero vector. */
    public static final Vec3 f_82478_ = new Vec3(0.0, 0.0, 0.0);

    /** x: the x component. */
    public final double f_82479_;
    /** y: the y component. */
    public final double f_82480_;
    /** z: the z component. */
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    /** add(dx, dy, dz): this vector moved by the deltas. */
    public Vec3 m_82520_(double dx, double dy, double dz) {
        return new Vec3(f_82479_ + dx, f_82480_ + dy, f_82481_ + dz);
    }

    /** subtract(other): this vector minus the other. */
    public Vec3 m_82546_(Vec3 o) { return m_82520_(-o.f_82479_, -o.f_82480_, -o.f_82481_); }

    /** normalize(): the unit vector in this direction (zero stays zero). */
    public Vec3 m_82541_() {
        double len = m_82553_();
        return len < 1.0E-4 ? f_82478_ : new Vec3(f_82479_ / len, f_82480_ / len, f_82481_ / len);
    }

    /** scale(f): every component times f. */
    public Vec3 m_82490_(double f) { return new Vec3(f_82479_ * f, f_82480_ * f, f_82481_ * f); }

    /** multiply(fx, fy, fz): each component times its own factor. */
    public Vec3 m_82542_(double fx, double fy, double fz) {
        return new Vec3(f_82479_ * fx, f_82480_ * fy, f_82481_ * fz);
    }

    /** dot(other): the dot product. */
    public double m_82526_(Vec3 o) { return f_82479_ * o.f_82479_ + f_82480_ * o.f_82480_ + f_82481_ * o.f_82481_; }

    /** length(): the vector's length. */
    public double m_82553_() { return Math.sqrt(m_82556_()); }

    /** lengthSqr(): the squared length. */
    public double m_82556_() { return m_82526_(this); }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(f_82479_, v.f_82479_) == 0
                && Double.compare(f_82480_, v.f_82480_) == 0 && Double.compare(f_82481_, v.f_82481_) == 0;
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(f_82479_, f_82480_, f_82481_); }

    @Override
    public String toString() { return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")"; }
}
