/*
 * Reads a certificate and a private key from given bytes or a file's bytes, and keeps each as PEM
 * text. PEM blocks are found by their type. When there is no BEGIN marker at all, the bytes are
 * parsed as a DER X.509 certificate instead. An encrypted key block is decrypted with the password
 * and re-encoded as an unencrypted PKCS#8 block.
 */
package BranoZo;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.EncryptedPrivateKeyInfo;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * A certificate or private key read from PEM text, or a certificate from DER; an encrypted
 * PKCS#8 key is decrypted with the password.
 */
public class CertificateInfo {

	private String certificate;
	private String privateKey;

	public void loadFromBlob(int storeType, byte[] data, String password, String subject) throws Exception {
		load(data, password);
	}

	public void loadFromFile(int storeType, String path, String password, String subject) throws Exception {
		load(Files.readAllBytes(Paths.get(path)), password);
	}

	private void load(byte[] data, String password) throws Exception {
		String text = new String(data, StandardCharsets.US_ASCII);
		byte[] der = block(text, "CERTIFICATE");
		// A PEM text holding only a key skips the DER parse, since it contains a BEGIN marker.
		if (der == null && !text.contains("-----BEGIN")) {
			der = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(data)).getEncoded();
		}
		// The "PRIVATE KEY" pattern does not match an "ENCRYPTED PRIVATE KEY" block, because the
		// text after BEGIN differs; a decrypted key found below replaces the plain one.
		byte[] key = block(text, "PRIVATE KEY");
		byte[] encrypted = block(text, "ENCRYPTED PRIVATE KEY");
		if (encrypted != null) {
			EncryptedPrivateKeyInfo info = new EncryptedPrivateKeyInfo(encrypted);
			String algorithm = info.getAlgParameters().toString();
			Cipher cipher = Cipher.getInstance(algorithm);
			// A null password fails here with NullPointerException.
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance(algorithm).generateSecret(new PBEKeySpec(password.toCharArray())), info.getAlgParameters());
			key = info.getKeySpec(cipher).getEncoded();
		}
		// Input with neither a certificate nor a key is refused before either field is changed.
		if (der == null && key == null) {
			throw new IllegalArgumentException("The data holds no certificate or private key.");
		}
		certificate = der == null ? null : pem("CERTIFICATE", der);
		privateKey = key == null ? null : pem("PRIVATE KEY", key);
	}

	private static byte[] block(String text, String type) {
		Matcher m = Pattern.compile("-----BEGIN " + type + "-----([^-]*)-----END " + type + "-----").matcher(text);
		// The MIME decoder skips the line breaks inside the block. The body may not contain '-',
		// which Base64 never uses.
		return m.find() ? Base64.getMimeDecoder().decode(m.group(1)) : null;
	}

	private static String pem(String type, byte[] der) {
		// Writes 64-character lines separated by newlines, between the BEGIN and END lines.
		return "-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(der) + "\n-----END " + type + "-----\n";
	}

	/**
	 * The certificate as PEM text.
	 */
	public byte[] getCertificateData() {
		return certificate == null ? null : certificate.getBytes(StandardCharsets.US_ASCII);
	}

	/**
	 * The unencrypted PKCS#8 private key as PEM text.
	 */
	public String getPrivateKey() {
		return privateKey;
	}
}
