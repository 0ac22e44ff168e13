// Stand-in for Minecraft's FriendlyByteBuf: a netty ByteBuf with var-ints, UTF-8 strings and NBT compounds (NbtIo's form) on top.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

/**
 * Wraps a ByteBuf rather than extending it like the game's class, so only the methods shown exist.
 */
public class FriendlyByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;

    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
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

    public boolean readBoolean() {
        return source.readBoolean();
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        source.writeBoolean(value);
        return this;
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
        // Bad lengths throw IllegalStateException here and IllegalArgumentException in writeUtf;
        // the game uses netty's DecoderException and EncoderException.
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

    // A compound (or null): a presence flag, then the tag tree in NbtIo's form.
    public CompoundTag readNbt() {
        // Here a boolean presence byte comes first and size is unlimited; the game writes an
        // end-tag id for null or the tag id directly, with a read size cap.
        if (!source.readBoolean()) {
            return null;
        }
        try {
            return NbtIo.read(new ByteBufInputStream(source));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        source.writeBoolean(tag != null);
        if (tag != null) {
            try {
                NbtIo.write(tag, new ByteBufOutputStream(source));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this;
    }
}
