/*
 * Message of type 7 whose payload is two ints, major then minor, followed by optional extra bytes.
 * serialize sets the type and payload before the base class serializes; deserialize reads them
 * back in the same order and leaves extra null when no bytes follow.
 */
package BranoZo;

class VersionedMessage extends ProtocolMessage {

    private int major = 0;
    private int minor = 0;
    private byte[] extra = null;

    public int getMajor() {

        return major;
    }

    public int getMinor() {

        return minor;
    }

    public byte[] getExtra() {

        return extra;
    }

    @Override
    public byte[] serialize() {

        DataBuffer writer = new DataBuffer();
        writer.writeInt(major);
        writer.writeInt(minor);
        if (extra != null) {
            writer.writeBytes(extra);
        }

        setType(7);
        setPayload(writer.toBytes());
        return super.serialize();
    }

    @Override
    public void deserialize(byte[] data) {

        super.deserialize(data);
        DataBuffer reader = new DataBuffer(getPayload());
        major = reader.readInt();
        minor = reader.readInt();
        if (reader.available() > 0) {
            extra = reader.readBytes();
        }
    }

}
