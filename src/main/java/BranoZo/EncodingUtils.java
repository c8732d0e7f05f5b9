package BranoZo;

import java.nio.charset.StandardCharsets;

final class EncodingUtils {

	private EncodingUtils() {
	}

	static byte[] toBytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * The hexadecimal digits of the value, padded with zeros to the width.
	 */
	static String toHex(int value, int width) {
		String hex = Integer.toHexString(value);
		return "0".repeat(Math.max(0, width - hex.length())) + hex;
	}
}
