package net.minecraft.network;

import java.nio.ByteBuffer;

/** Stand-in for the game's packet buffer: big-endian bytes, written then read in order. */
public class FriendlyByteBuf {
    /**
     * Fixed at 65,536 bytes, where the game's Netty buffer grows.
     */
    private final ByteBuffer buffer = ByteBuffer.allocate(1 << 16);
    private int readerIndex;

    public FriendlyByteBuf writeInt(int value) { buffer.putInt(value); return this; }
    public FriendlyByteBuf writeDouble(double value) { buffer.putDouble(value); return this; }

    public int readInt() {
        int value = buffer.getInt(readerIndex);
        readerIndex += Integer.BYTES;
        return value;
    }

    public double readDouble() {
        double value = buffer.getDouble(readerIndex);
        readerIndex += Double.BYTES;
        return value;
    }
}
