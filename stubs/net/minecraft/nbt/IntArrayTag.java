// Stand-in for Minecraft's net.minecraft.nbt.IntArrayTag (plain host stand-in for argmod; not shipped).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

/** A tag holding an int array (also used for UUIDs: four ints). */
public class IntArrayTag implements Tag {
    private final int[] value;

    public IntArrayTag(int[] value) {
        this.value = value;
    }

    /** Host-side: the ints (not copied). */
    public int[] asIntArray() { return value; }

    @Override
    public byte m_7060_() { return TAG_INT_ARRAY; }

    @Override
    public Tag m_6426_() { return new IntArrayTag(value.clone()); }

    @Override
    public String m_7916_() { return Arrays.toString(value); }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeInt(value.length);
        for (int v : value) out.writeInt(v);
    }

    @Override
    public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(value, t.value); }

    @Override
    public int hashCode() { return Arrays.hashCode(value); }

    @Override
    public String toString() { return m_7916_(); }
}
