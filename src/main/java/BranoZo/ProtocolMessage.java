/*
 * Holds one message's type, version and payload. serialize writes the three through a DataBuffer,
 * and deserialize reads them back into this object.
 */
package BranoZo;

/**
 * A protocol message: a header of three big-endian ints (type, version, payload length), then
 * the payload.
 */
class ProtocolMessage {

    private int type;
    private int version;
    private byte[] payload = new byte[0];

    public void setType(int type) {
        this.type = type;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }

    public byte[] serialize() {
        DataBuffer buffer = new DataBuffer();
        buffer.writeInt(type);
        buffer.writeInt(version);
        buffer.writeBytes(payload);
        return buffer.toBytes();
    }

    /**
     * Reads the fields in the order serialize writes them: type, version, then payload. Both ends
     * must keep that order.
     */
    public void deserialize(byte[] data) {
        DataBuffer buffer = new DataBuffer(data);
        type = buffer.readInt();
        version = buffer.readInt();
        payload = buffer.readBytes();
    }
}
