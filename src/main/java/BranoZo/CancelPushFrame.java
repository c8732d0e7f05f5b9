/*
 * HTTP/3 CANCEL_PUSH frame, type 0x3, whose payload is a single variable-length integer, the push
 * id, encoded and decoded symmetrically.
 */
package BranoZo;

class CancelPushFrame extends Http3Frame
{
	private long pushId = -1;

	public CancelPushFrame()
	{
		type = 0x3;
	}

	@Override
	protected void writePayload()
	{
		VarIntBuffer vle = new VarIntBuffer();
		vle.writeVarInt(pushId);

		setPayload(vle.toByteArray());
	}

	@Override
	protected void readPayload()
	{
		VarIntBuffer vle = new VarIntBuffer(payload);
		pushId = vle.readVarInt();
	}

	public String toString()
	{
		return "[Http3.CancelPush] Length(" + payload.length + "), PushId(" + pushId + ")";
	}
}
