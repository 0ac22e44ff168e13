// Stand-in for Minecraft's FriendlyByteBuf: a netty ByteBuf with var-ints, UTF-8 strings and NBT compounds on top.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.EndTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

public class FriendlyByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;
    private static final int MAX_NBT_DEPTH = 512;

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public ByteBuf unwrap() {
        return source;
    }

    public boolean isReadable() {
        return source.isReadable();
    }

    public int readableBytes() {
        return source.readableBytes();
    }

    public int readInt() {
        return source.readInt();
    }

    public FriendlyByteBuf writeInt(int value) {
        source.writeInt(value);
        return this;
    }

    public long readLong() {
        return source.readLong();
    }

    public FriendlyByteBuf writeLong(long value) {
        source.writeLong(value);
        return this;
    }

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
    }

    public byte readByte() {
        return source.readByte();
    }

    public short readUnsignedByte() {
        return source.readUnsignedByte();
    }

    public FriendlyByteBuf writeByte(int value) {
        source.writeByte(value);
        return this;
    }

    // Var-int: 7 bits per byte, low bits first, high bit set while more bytes follow; at most 5 bytes.
    public int readVarInt() {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = source.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IllegalStateException("VarInt longer than 5 bytes");
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            source.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        source.writeByte(value);
        return this;
    }

    public String readUtf() {
        return readUtf(MAX_STRING_LENGTH);
    }

    public String readUtf(int maxLength) {
        int bytes = readVarInt();
        if (bytes < 0 || bytes > maxLength * 3) {
            throw new IllegalStateException("String of " + bytes + " bytes is longer than allowed (" + maxLength + " chars)");
        }
        if (bytes > source.readableBytes()) {
            throw new IllegalStateException("String of " + bytes + " bytes but only " + source.readableBytes() + " left");
        }
        String value = source.toString(source.readerIndex(), bytes, StandardCharsets.UTF_8);
        source.skipBytes(bytes);
        if (value.length() > maxLength) {
            throw new IllegalStateException("String of " + value.length() + " chars is longer than " + maxLength);
        }
        return value;
    }

    public FriendlyByteBuf writeUtf(String value) {
        return writeUtf(value, MAX_STRING_LENGTH);
    }

    public FriendlyByteBuf writeUtf(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String of " + value.length() + " chars is longer than " + maxLength);
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > maxLength * 3) {
            throw new IllegalArgumentException("String of " + bytes.length + " bytes is longer than allowed");
        }
        writeVarInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    // A compound (or null) as its tag tree: each tag is its type id then its value.
    public CompoundTag readNbt() {
        Tag tag = readTag(source.readByte(), 0);
        if (tag == EndTag.INSTANCE) {
            return null;
        }
        if (tag instanceof CompoundTag compound) {
            return compound;
        }
        throw new IllegalStateException("Expected a compound tag, got " + tag);
    }

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        writeTag(tag == null ? EndTag.INSTANCE : tag, 0);
        return this;
    }

    private void writeTag(Tag tag, int depth) {
        if (depth > MAX_NBT_DEPTH) {
            throw new IllegalArgumentException("NBT nested too deep");
        }
        source.writeByte(tag.getId());
        switch (tag) {
            case EndTag end -> { }
            case ByteTag t -> source.writeByte(t.value());
            case IntTag t -> source.writeInt(t.value());
            case LongTag t -> source.writeLong(t.value());
            case FloatTag t -> source.writeFloat(t.value());
            case DoubleTag t -> source.writeDouble(t.value());
            case StringTag t -> writeUtf(t.value(), Integer.MAX_VALUE / 3);
            case IntArrayTag t -> {
                writeVarInt(t.size());
                for (int v : t.getAsIntArray()) {
                    source.writeInt(v);
                }
            }
            case ListTag t -> {
                writeVarInt(t.size());
                for (int i = 0; i < t.size(); i++) {
                    writeTag(t.get(i), depth + 1);
                }
            }
            case CompoundTag t -> {
                writeVarInt(t.keySet().size());
                for (String key : t.keySet()) {
                    writeUtf(key);
                    writeTag(t.get(key), depth + 1);
                }
            }
            default -> throw new IllegalArgumentException("Cannot write tag " + tag.getClass().getName());
        }
    }

    private Tag readTag(byte id, int depth) {
        if (depth > MAX_NBT_DEPTH) {
            throw new IllegalStateException("NBT nested too deep");
        }
        switch (id) {
            case Tag.TAG_END:
                return EndTag.INSTANCE;
            case Tag.TAG_BYTE:
                return ByteTag.valueOf(source.readByte());
            case Tag.TAG_INT:
                return IntTag.valueOf(source.readInt());
            case Tag.TAG_LONG:
                return LongTag.valueOf(source.readLong());
            case Tag.TAG_FLOAT:
                return FloatTag.valueOf(source.readFloat());
            case Tag.TAG_DOUBLE:
                return DoubleTag.valueOf(source.readDouble());
            case Tag.TAG_STRING:
                return StringTag.valueOf(readUtf(Integer.MAX_VALUE / 3));
            case Tag.TAG_INT_ARRAY: {
                int[] data = new int[readCount(4)];
                for (int i = 0; i < data.length; i++) {
                    data[i] = source.readInt();
                }
                return new IntArrayTag(data);
            }
            case Tag.TAG_LIST: {
                ListTag list = new ListTag();
                for (int i = readCount(1); i > 0; i--) {
                    list.add(readTag(source.readByte(), depth + 1));
                }
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                for (int i = readCount(2); i > 0; i--) {
                    String key = readUtf();
                    compound.put(key, readTag(source.readByte(), depth + 1));
                }
                return compound;
            }
            default:
                throw new IllegalStateException("Unknown NBT tag id " + id);
        }
    }

    // A count read from the wire, checked against the bytes left (each element takes at least minBytes).
    private int readCount(int minBytes) {
        int count = readVarInt();
        if (count < 0 || (long) count * minBytes > source.readableBytes()) {
            throw new IllegalStateException("Bad NBT element count " + count);
        }
        return count;
    }
}
