/*
 * Encodes non-negative integers into a growing byte stream, or decodes them from a fixed array
 * while moving a read position forward. An instance built by one constructor leaves the other side
 * null, so each buffer either writes or reads.
 */
package BranoZo;

import java.io.ByteArrayOutputStream;

/**
 * Writes and reads QUIC variable-length integers: the two high bits of the first byte give the
 * length, 1, 2, 4 or 8 bytes, and the rest is the value, big-endian.
 */
class VarIntBuffer {

    private final ByteArrayOutputStream out;
    private final byte[] in;
    private int pos;

    public VarIntBuffer() {
        out = new ByteArrayOutputStream();
        in = null;
    }

    public VarIntBuffer(byte[] data) {
        out = null;
        in = data;
    }

    public void writeVarInt(long value) {
        if (value < 0 || value > 0x3fffffffffffffffL) {
            throw new IllegalArgumentException("Value out of range for a variable-length integer: " + value);
        }
        // The size is the power of two of the byte count. For example, 300 gives size 1, so two
        // bytes are written: 0x41, then 0x2c, with the tag in the high bits of the first byte.
        int size = value < 0x40 ? 0 : value < 0x4000 ? 1 : value < 0x40000000L ? 2 : 3;
        int length = 1 << size;
        for (int i = length - 1; i >= 0; i--) {
            int b = (int) (value >>> (8 * i)) & 0xff;
            out.write(i == length - 1 ? b | (size << 6) : b);
        }
    }

    public long readVarInt() {
        if (in == null || pos >= in.length) {
            throw new IllegalStateException("No variable-length integer to read.");
        }
        int length = 1 << ((in[pos] & 0xff) >> 6);
        // This is checked before pos moves, so a truncated value leaves the position unchanged.
        if (pos + length > in.length) {
            throw new IllegalStateException("Truncated variable-length integer.");
        }
        // Masking drops the two length bits of the first byte.
        long value = in[pos++] & 0x3f;
        for (int i = 1; i < length; i++) {
            value = (value << 8) | (in[pos++] & 0xff);
        }
        return value;
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
