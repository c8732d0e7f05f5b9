/*
 * HEADERS frame whose payload is the encoded field section; toString prints the payload length and
 * its hex form.
 */
package BranoZo;

class Http3Headers extends Http3Frame {

	public Http3Headers() {
		// Every instance starts with type 1 (HEADERS).
		type = 1L;
	}

	public byte[] getEncodedFields() {
		return payload;
	}

	public void setEncodedFields(byte[] value) {
		setPayload(value);
	}

	public String toString() {
		return "[Http3.Headers] " + "Length(" + payload.length + ")" + ", EncodedFieldSection(" + HexUtils.toHexString(payload) + ")";
	}
}
