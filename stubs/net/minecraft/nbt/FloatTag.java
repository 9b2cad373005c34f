// Stand-in for Minecraft's net.minecraft.nbt.FloatTag (plain host stand-in for argmod; not shipped).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one float. */
public class FloatTag extends NumericTag {
    private FloatTag(float value) {
        super(value);
    }

    /** Host-side: the tag for a value. */
    public static FloatTag of(float value) { return new FloatTag(value); }

    @Override
    public byte m_7060_() { return TAG_FLOAT; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeFloat(asFloat()); }
}
