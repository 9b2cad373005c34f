// Stand-in for Minecraft's net.minecraft.nbt.NbtIo (plain host stand-in for argmod; not shipped).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Host-side: reads and writes a compound tag as a file (the stand-in's own binary format). */
public final class NbtIo {
    private NbtIo() {}

    /** Writes the tag to the file (parent folders created). */
    public static void write(CompoundTag tag, Path file) {
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(file)))) {
                // Minecraft's NbtIo writes an empty root name after this type id; this stub writes
                // none, so its files and the game's are not interchangeable.
                out.writeByte(Tag.TAG_COMPOUND);
                tag.write(out);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads a tag written by write; null if the file does not exist. */
    public static CompoundTag read(Path file) {
        if (!Files.exists(file)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException("not a compound tag file: " + file);
            return (CompoundTag) readPayload(in, Tag.TAG_COMPOUND);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Tag readPayload(DataInput in, byte type) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE: return ByteTag.of(in.readByte());
            case Tag.TAG_INT: return IntTag.of(in.readInt());
            case Tag.TAG_LONG: return LongTag.of(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.of(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.of(in.readDouble());
            case Tag.TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_LIST: {
                byte elem = in.readByte();
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(readPayload(in, elem));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                for (byte t = in.readByte(); t != Tag.TAG_END; t = in.readByte()) {
                    String name = in.readUTF();
                    c.m_128365_(name, readPayload(in, t));
                }
                return c;
            }
            // Short, byte-array and long-array tags, which Minecraft reads, end up here and fail.
            default: throw new IOException("unknown tag type " + type);
        }
    }
}
