// Stand-in for Minecraft's net.minecraft.nbt.ByteTag (plain host stand-in for argmod; not shipped).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one byte. */
public class ByteTag extends NumericTag {
    private ByteTag(byte value) {
        super(value);
    }

    /** Host-side: the tag for a value. */
    public static ByteTag of(byte value) { return new ByteTag(value); }

    @Override
    public byte m_7060_() { return TAG_BYTE; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeByte(asByte()); }
}
