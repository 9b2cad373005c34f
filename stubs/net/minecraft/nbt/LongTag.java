// Stand-in for Minecraft's net.minecraft.nbt.LongTag (plain host stand-in for argmod; not shipped).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one long. */
public class LongTag extends NumericTag {
    private LongTag(long value) {
        super(value);
    }

    /** Host-side: the tag for a value. */
    public static LongTag of(long value) { return new LongTag(value); }

    @Override
    public byte m_7060_() { return TAG_LONG; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeLong(asLong()); }
}
