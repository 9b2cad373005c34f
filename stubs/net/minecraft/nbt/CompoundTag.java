// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag (plain host stand-in for argmod; not shipped).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** A map from names to tags; getters give 0 / false / "" / empty when the name is absent. */
public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** put(name, tag): stores a tag; returns the one it replaced. */
    public Tag m_128365_(String name, Tag tag) { return tags.put(name, tag); }

    /** putInt(name, value). */
    public void m_128405_(String name, int v) { tags.put(name, IntTag.of(v)); }

    /** putFloat(name, value). */
    public void m_128350_(String name, float v) { tags.put(name, FloatTag.of(v)); }

    /** putDouble(name, value). */
    public void m_128347_(String name, double v) { tags.put(name, DoubleTag.of(v)); }

    /** putBoolean(name, value): stored as a byte 0/1. */
    public void m_128379_(String name, boolean v) { tags.put(name, ByteTag.of((byte) (v ? 1 : 0))); }

    /** putString(name, value). */
    public void m_128359_(String name, String v) { tags.put(name, StringTag.m_129297_(v)); }

    /** putUUID(name, uuid): stored as four ints. */
    public void m_128362_(String name, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        tags.put(name, new IntArrayTag(new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo}));
    }

    private NumericTag num(String name) { return tags.get(name) instanceof NumericTag n ? n : null; }

    /** getInt(name): the number as an int, or 0. */
    public int m_128451_(String name) { NumericTag n = num(name); return n == null ? 0 : n.asInt(); }

    /** getFloat(name): the number as a float, or 0. */
    public float m_128457_(String name) { NumericTag n = num(name); return n == null ? 0f : n.asFloat(); }

    /** getDouble(name): the number as a double, or 0. */
    public double m_128459_(String name) { NumericTag n = num(name); return n == null ? 0.0 : n.asDouble(); }

    /** getBoolean(name): whether the stored number is non-zero; false if absent. */
    public boolean m_128471_(String name) { NumericTag n = num(name); return n != null && n.asByte() != 0; }

    /** getString(name): the string, or "" if absent or not a string. */
    public String m_128461_(String name) { return tags.get(name) instanceof StringTag s ? s.m_7916_() : ""; }

    /** hasUUID(name): whether a UUID (four ints) is stored under the name. */
    public boolean m_128403_(String name) {
        return tags.get(name) instanceof IntArrayTag t && t.asIntArray().length == 4;
    }

    /** getUUID(name): the stored UUID. */
    public UUID m_128342_(String name) {
        int[] a = m_128403_(name) ? ((IntArrayTag) tags.get(name)).asIntArray() : new int[4];
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** getCompound(name): the nested compound, or a new empty one. */
    public CompoundTag m_128469_(String name) {
        return tags.get(name) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList(name, type): the list if its elements have that type (or it is empty), else an empty list. */
    public ListTag m_128437_(String name, int type) {
        if (tags.get(name) instanceof ListTag l && (l.isEmpty() || l.elementType() == type)) return l;
        return new ListTag();
    }

    /** contains(name): whether anything is stored under the name. */
    public boolean m_128441_(String name) { return tags.containsKey(name); }

    /** remove(name). */
    public void m_128473_(String name) { tags.remove(name); }

    @Override
    public byte m_7060_() { return TAG_COMPOUND; }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public String m_7916_() { return tags.toString(); }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    @Override
    public String toString() { return m_7916_(); }
}
