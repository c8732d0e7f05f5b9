/*
 * DATA frame, fixed at type 0, whose data is the payload itself; getData returns that same array.
 */
package BranoZo;

//Frame {
//	Length (i),
//	Type (i) = 0x00,
//	Payload (..),
//}

class Http3DataFrame extends Http3Frame
{
    public Http3DataFrame()
    {
        this.type = 0L;
    }

    public byte[] getData()
    {
        return this.payload;
    }

    public void setData(byte[] value)
    {
        this.setPayload(value);
    }

    @Override
    public String toString()
    {
        // Reads payload.length, so calling this before any data is set throws
        // NullPointerException.
        return "[Http3.Data]"
            + " Length(" + this.payload.length + ")"
            + ", Payload(" + HexUtils.toHexString(this.payload) + ")";
    }
}
