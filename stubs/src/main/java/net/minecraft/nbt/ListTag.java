// Stand-in for Minecraft's ListTag: an ordered NBT list of tags (a mutable List<Tag>).
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.Optional;
import java.util.AbstractList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;

    public ListTag() {
        this.list = new ArrayList<>();
    }

    public ListTag(List<Tag> tags) {
        this.list = new ArrayList<>(tags);
    }

    @Override public byte getId() { return TAG_LIST; }

    @Override public Tag get(int index) { return list.get(index); }

    @Override public Tag set(int index, Tag tag) { return list.set(index, tag); }

    @Override public void add(int index, Tag tag) {
        if (tag == null) throw new NullPointerException("Null tag in list");
        list.add(index, tag);
    }

    @Override public Tag remove(int index) { return list.remove(index); }

    @Override public int size() { return list.size(); }

    public Optional<CompoundTag> getCompound(int index) {
        return index >= 0 && index < size() && get(index) instanceof CompoundTag c ? Optional.of(c) : Optional.empty();
    }

    public CompoundTag getCompoundOrEmpty(int index) { return getCompound(index).orElseGet(CompoundTag::new); }

    public Optional<Integer> getInt(int index) {
        return index >= 0 && index < size() && get(index) instanceof NumericTag n ? Optional.of(n.intValue()) : Optional.empty();
    }

    public Optional<String> getString(int index) {
        return index >= 0 && index < size() && get(index) instanceof StringTag s ? Optional.of(s.value()) : Optional.empty();
    }

    public Optional<int[]> getIntArray(int index) {
        return index >= 0 && index < size() && get(index) instanceof IntArrayTag a ? Optional.of(a.getAsIntArray()) : Optional.empty();
    }

    /** Deep copy. */
    @Override
    public ListTag copy() {
        ListTag c = new ListTag();
        for (Tag t : list) c.list.add(t.copy());
        return c;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) b.append(i == 0 ? "" : ",").append(list.get(i));
        return b.append(']').toString();
    }
}
