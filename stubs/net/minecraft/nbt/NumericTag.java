// Stand-in for Minecraft's net.minecraft.nbt.NumericTag (plain host stand-in for argmod; not shipped).
package net.minecraft.nbt;

/** A tag holding a number. */
public abstract class NumericTag implements Tag {
    protected final Number value;

    protected NumericTag(Number value) {
        this.value = value;
    }

    /** Host-side: the value as each Java number type. */
    public byte asByte() { return value.byteValue(); }
    public int asInt() { return value.intValue(); }
    public long asLong() { return value.longValue(); }
    public float asFloat() { return value.floatValue(); }
    public double asDouble() { return value.doubleValue(); }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public String m_7916_() { return value.toString(); }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && value.equals(((NumericTag) o).value);
    }

    @Override
    public int hashCode() { return value.hashCode(); }

    @Override
    public String toString() { return m_7916_(); }
}
