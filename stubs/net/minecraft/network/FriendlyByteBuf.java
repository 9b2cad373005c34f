// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf (plain host stand-in for argmod; not shipped).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

/** A packet buffer: netty's ByteBuf underneath, with Minecraft's varint/string/UUID encodings on top. */
public class FriendlyByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public FriendlyByteBuf writeInt(int v) { source.writeInt(v); return this; }

    public int readInt() { return source.readInt(); }

    public FriendlyByteBuf writeByte(int v) { source.writeByte(v); return this; }

    public short readUnsignedByte() { return source.readUnsignedByte(); }

    public FriendlyByteBuf writeBoolean(boolean v) { source.writeBoolean(v); return this; }

    public boolean readBoolean() { return source.readBoolean(); }

    public FriendlyByteBuf writeFloat(float v) { source.writeFloat(v); return this; }

    public float readFloat() { return source.readFloat(); }

    /** writeVarInt(v): 7 bits a byte, high bit set while more bytes follow. */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            source.writeByte((v & 0x7F) | 0x80);
            v >>>= 7;
        }
        source.writeByte(v);
        return this;
    }

    /** readVarInt(): reads what m_130130_ wrote (at most 5 bytes). */
    public int m_130242_() {
        int value = 0;
        for (int i = 0; ; i++) {
            if (i >= 5) throw new IllegalStateException("VarInt too big");
            byte b = source.readByte();
            value |= (b & 0x7F) << (7 * i);
            if ((b & 0x80) == 0) return value;
        }
    }

    /** writeUtf(s): UTF-8 bytes prefixed with their varint count, at most 32767 chars. */
    public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, MAX_STRING_LENGTH); }

    /** writeUtf(s, max): as m_130070_, refusing strings longer than max chars. */
    public FriendlyByteBuf m_130072_(String s, int max) {
        if (s.length() > max) {
            throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + max + ")");
        }
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > max * 3) {
            throw new IllegalArgumentException("String too big (was " + bytes.length + " bytes encoded, max " + max * 3 + ")");
        }
        m_130130_(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    /** readUtf(): reads a string of at most 32767 chars. */
    public String m_130277_() { return m_130136_(MAX_STRING_LENGTH); }

    /** readUtf(max): reads a string, refusing ones longer than max chars. */
    public String m_130136_(int max) {
        int len = m_130242_();
        if (len > max * 3) {
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + max * 3 + ")");
        }
        if (len < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        byte[] bytes = new byte[len];
        source.readBytes(bytes);
        String s = new String(bytes, StandardCharsets.UTF_8);
        if (s.length() > max) {
            throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        }
        return s;
    }
}
