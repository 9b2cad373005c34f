// Stand-in for Minecraft's net.minecraft.nbt.Tag (plain host stand-in for argmod; not shipped).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/** A value in a tag tree; each kind has a type id. */
public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;

    /** getId(): the type id of this tag. */
    byte m_7060_();

    /** copy(): a deep copy of this tag. */
    Tag m_6426_();

    /** getAsString(): the value as text. */
    String m_7916_();

    /** Host-side: writes the payload (without type id) for NbtIo. */
    void write(DataOutput out) throws IOException;
}
