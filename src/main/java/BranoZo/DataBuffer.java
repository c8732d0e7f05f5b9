package BranoZo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

/**
 * A big-endian writer or reader of message fields. Byte arrays carry an int length prefix.
 */
class DataBuffer {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private final ByteBuffer in;

    public DataBuffer() {
        in = null;
    }

    public DataBuffer(byte[] data) {
        in = ByteBuffer.wrap(data);
    }

    public void writeInt(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeByte(byte value) {
        bytes.write(value);
    }

    public void writeBytes(byte[] value) {
        writeInt(value.length);
        bytes.write(value, 0, value.length);
    }

    public byte[] toBytes() {
        return bytes.toByteArray();
    }

    public int readInt() {
        return in.getInt();
    }

    public byte readByte() {
        return in.get();
    }

    public byte[] readBytes() {
        byte[] value = new byte[readInt()];
        in.get(value);
        return value;
    }

    public int available() {
        return in.remaining();
    }
}
