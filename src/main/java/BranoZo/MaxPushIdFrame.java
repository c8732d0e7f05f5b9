/*
 * Carries one push ID as a variable-length integer payload. writePayload encodes the ID set by
 * setPushId, and readPayload decodes it from the received payload.
 */
package BranoZo;

// HTTP/3 MAX_PUSH_ID frame
class MaxPushIdFrame extends Http3Frame {
  /**
   * Stays -1 until setPushId or readPayload assigns it.
   */
  private long pushId = -1;

  public MaxPushIdFrame() {
    // MAX_PUSH_ID frame type
    type = 13L;
  }

  public void setPushId(long pushId) {
    this.pushId = pushId;
  }

  @Override
  protected void writePayload() {
    VarIntBuffer vle = new VarIntBuffer();
    vle.writeVarInt(pushId);
    setPayload(vle.toByteArray());
  }

  @Override
  protected void readPayload() {
    VarIntBuffer vle = new VarIntBuffer(payload);
    pushId = vle.readVarInt();
  }

  @Override
  public String toString() {
    return "[Http3.MaxPushId] Length(" + payload.length + "), PushId(" + pushId + ")";
  }
}
