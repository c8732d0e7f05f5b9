package BranoZo;

/**
 * Represents a HTTP/3 frame.
 */
public abstract class Http3Frame implements Frame
{
	protected long type;

	protected byte[] payload;

	public void setPayload(byte[] value)
	{
		this.payload = value;
	}

	// DATA and HEADERS frames carry their payload as it is.
	protected void writePayload()
	{
	}

	protected void readPayload()
	{
	}
}
