// Stand-in for Minecraft's NbtIo: reads and writes NBT as a compact binary stream (own layout: type id, then payload).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public final class NbtIo {
    private NbtIo() {}

    /** Writes the tag to a file (via a temporary file, then moved into place). */
    public static void write(CompoundTag tag, Path file) throws IOException {
        Path parent = file.toAbsolutePath().getParent();
        if (parent != null) Files.createDirectories(parent);
        Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(tmp)))) {
            write(tag, out);
        }
        Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Reads a file written by write; null if the file does not exist. */
    public static CompoundTag read(Path file) throws IOException {
        if (!Files.exists(file)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(file)))) {
            return read(in);
        }
    }

    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        writeAnyTag(tag, out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        Tag tag = readAnyTag(in);
        if (tag instanceof CompoundTag c) return c;
        throw new IOException("Root tag must be a compound, got " + tag);
    }

    /**
     * A compound here is a count followed by key and tag pairs, and a list is a count followed by
     * fully typed tags; the game's format ends a compound with an end tag and gives a list one
     * shared element type byte, so neither side can read the other's data.
     */
    public static void writeAnyTag(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        switch (tag) {
            case EndTag e -> { }
            case ByteTag t -> out.writeByte(t.value());
            case IntTag t -> out.writeInt(t.value());
            case LongTag t -> out.writeLong(t.value());
            case FloatTag t -> out.writeFloat(t.value());
            case DoubleTag t -> out.writeDouble(t.value());
            case StringTag t -> out.writeUTF(t.value());
            case IntArrayTag t -> {
                out.writeInt(t.size());
                for (int v : t.getAsIntArray()) out.writeInt(v);
            }
            case ListTag t -> {
                out.writeInt(t.size());
                for (Tag e : t) writeAnyTag(e, out);
            }
            case CompoundTag t -> {
                out.writeInt(t.size());
                for (String key : t.keySet()) {
                    out.writeUTF(key);
                    writeAnyTag(t.get(key), out);
                }
            }
            default -> throw new IOException("Unknown tag type " + tag.getClass().getName());
        }
    }

    /**
     * Nothing bounds size or nesting depth while reading here, whereas the game reads through an
     * NbtAccounter that limits depth.
     */
    public static Tag readAnyTag(DataInput in) throws IOException {
        byte id = in.readByte();
        switch (id) {
            case Tag.TAG_END: return EndTag.INSTANCE;
            case Tag.TAG_BYTE: return ByteTag.valueOf(in.readByte());
            case Tag.TAG_INT: return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: return StringTag.valueOf(in.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int[] data = new int[in.readInt()];
                for (int i = 0; i < data.length; i++) data[i] = in.readInt();
                return new IntArrayTag(data);
            }
            case Tag.TAG_LIST: {
                int n = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < n; i++) list.add(readAnyTag(in));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                int n = in.readInt();
                CompoundTag tag = new CompoundTag();
                for (int i = 0; i < n; i++) {
                    String key = in.readUTF();
                    tag.put(key, readAnyTag(in));
                }
                return tag;
            }
            default: throw new IOException("Unknown tag id " + id);
        }
    }
}
