package BranoZo;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * Signs data with an RSA private key (PKCS#1 v1.5).
 */
public class Signer {

	private String algorithm;
	private String key;
	private byte[] input;
	private byte[] signature;

	public Signer(Object certificate, Object owner) {
	}

	/**
	 * The hash to sign with: 0x04 is SHA-512.
	 */
	public void setHashAlgorithm(int hash) {
		if (hash != 0x04) {
			throw new IllegalArgumentException("Unsupported hash algorithm: " + hash);
		}
		algorithm = "SHA512withRSA";
	}

	/**
	 * The PKCS#8 private key as PEM text.
	 */
	public void setKey(String pem) {
		key = pem;
	}

	public void setInputBytes(byte[] input) {
		this.input = input;
	}

	public void doSign() throws Exception {
		byte[] der = Base64.getMimeDecoder().decode(key.replaceAll("-----[A-Z ]+-----", ""));
		Signature signer = Signature.getInstance(algorithm);
		signer.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)));
		signer.update(input);
		signature = signer.sign();
	}

	public byte[] getSignature() {
		return signature;
	}
}
