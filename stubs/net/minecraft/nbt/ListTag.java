// Stand-in for Minecraft's net.minecraft.nbt.ListTag (plain host stand-in for argmod; not shipped).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags of one type. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    /** Host-side: the type id of the elements (TAG_END while empty). */
    public byte elementType() { return list.isEmpty() ? TAG_END : list.get(0).m_7060_(); }

    @Override
    public Tag get(int i) { return list.get(i); }

    @Override
    public int size() { return list.size(); }

    @Override
    public Tag set(int i, Tag t) {
        check(t);
        return list.set(i, t);
    }

    @Override
    public void add(int i, Tag t) {
        check(t);
        list.add(i, t);
    }

    @Override
    public Tag remove(int i) { return list.remove(i); }

    /**
     * Only a tag whose type differs from the first element's is rejected, so an end tag is
     * accepted here, unlike Minecraft, which refuses to add one to any list.
     */
    private void check(Tag t) {
        if (!list.isEmpty() && t.m_7060_() != elementType())
            throw new UnsupportedOperationException("Trying to add tag of type " + t.m_7060_()
                    + " to list of " + elementType());
    }

    /** getString(i): the string at i, or "". */
    public String m_128778_(int i) {
        return i >= 0 && i < size() && get(i) instanceof StringTag s ? s.m_7916_() : "";
    }

    @Override
    public byte m_7060_() { return TAG_LIST; }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.list.add(t.m_6426_());
        return copy;
    }

    @Override
    public String m_7916_() { return list.toString(); }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(elementType());
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }
}
