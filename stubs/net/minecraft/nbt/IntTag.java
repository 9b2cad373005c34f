// Stand-in for Minecraft's net.minecraft.nbt.IntTag (plain host stand-in for argmod; not shipped).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A tag holding one int. */
public class IntTag extends NumericTag {
    private IntTag(int value) {
        super(value);
    }

    /** Host-side: the tag for a value. */
    public static IntTag of(int value) { return new IntTag(value); }

    @Override
    public byte m_7060_() { return TAG_INT; }

    @Override
    public void write(DataOutput out) throws IOException { out.writeInt(asInt()); }
}
