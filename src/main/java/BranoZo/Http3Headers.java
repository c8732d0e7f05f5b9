package BranoZo;

class Http3Headers extends HeaderBase {

	public Http3Headers() {
		// Every instance starts with Id 1.
		Id = 1L;
	}

	public byte[] getEncodedFields() {
		return Encoded;
	}

	public void setEncodedFields(byte[] value) {
		setFields(value);
	}

	public String toString() {
		StringBuilder buffer = new StringBuilder();
		// Shows the encoded field section as hex.
		buffer.append("[Http3.Headers] " + "Length(" + Encoded.length + ")" + ", EncodedFieldSection(" + HexUtils.toHexString(Encoded) + ")");
		return buffer.toString();
	}
}
