/*
 * Carries an int version and one flags byte as the payload of a protocol message, written and read
 * back in the same order.
 */
package BranoZo;

class VersionedRecord extends ProtocolMessage {
  
  private int version = 0;
  private int flags = 0;

  @Override
  public byte[] serialize() {
    DataBuffer buffer = new DataBuffer();
    buffer.writeInt(version);
    // Only the low 8 bits of flags are written, and the & 0xff on read returns them as 0 to 255.
    buffer.writeByte((byte)flags);
    // This is the inherited setter; the private version field written above is unchanged.
    setVersion(2);
    setPayload(buffer.toBytes());
    return super.serialize();
  }

  @Override
  public void deserialize(byte[] body) {
    super.deserialize(body);
    DataBuffer buffer = new DataBuffer(getPayload());
    version = buffer.readInt();
    flags = buffer.readByte() & 0xff;
  }

}
