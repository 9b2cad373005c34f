// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag (plain host stand-in for argmod; not shipped).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one double. */
public class DoubleTag extends NumericTag {
    private DoubleTag(double value) {
        super(value);
    }

    /** Host-side: the tag for a value. */
    public static DoubleTag of(double value) { return new DoubleTag(value); }

    @Override
    public byte m_7060_() { return TAG_DOUBLE; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeDouble(asDouble()); }
}
