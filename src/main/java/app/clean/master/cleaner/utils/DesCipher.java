package app.clean.master.cleaner.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts strings with DES in CBC mode with PKCS7 padding, using one static key and
 * IV, and carries the ciphertext as Base64 text. encrypt and decrypt must use the same key and IV,
 * so both read these shared fields.
 */
public class DesCipher {

	/**
	 * DES needs an 8-byte key and an 8-byte IV; each string gives 8 bytes in an ASCII-compatible
	 * default charset.
	 */
	private static byte[] key = "changeme".getBytes();
	private static byte[] iv =  "12345678".getBytes();

	public static String encrypt(String cleartext) {
		// If encryption fails, "" is returned instead of ciphertext.
		String base64encryptedString = "";
		byte[] cleartextBytes = cleartext.getBytes();
		try {
			IvParameterSpec ips = new IvParameterSpec(iv);
			SecretKeySpec sks = new SecretKeySpec(key, "DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
			cipher.init(Cipher.ENCRYPT_MODE, sks, ips);
			// Padding rounds up to whole 8-byte blocks. For example, 5 bytes of text become 8
			// bytes of ciphertext, which Base64 turns into 12 characters plus the line break that
			// Base64.DEFAULT appends.
			byte[] encryptedBytes = cipher.doFinal(cleartextBytes);
			base64encryptedString = Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return base64encryptedString;
	}

	public static String decrypt(String base64encryptedString) {
		// on failure the input is returned unchanged
		String decryptedString = base64encryptedString;
		try {
			IvParameterSpec ips = new IvParameterSpec(iv);
			SecretKeySpec sks = new SecretKeySpec(key, "DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS7Padding");
			cipher.init(Cipher.DECRYPT_MODE, sks, ips);
			// Base64 decoding happens after cipher setup, so bad Base64 also ends in the catch and
			// the input comes back unchanged.
			byte[] decoded = Base64.decode(base64encryptedString, Base64.DEFAULT);
			int block = decoded.length;
			ByteArrayOutputStream bais = new ByteArrayOutputStream();
			bais.write(cipher.doFinal(decoded));
			byte[] decryptedText =  bais.toByteArray();
			bais.close();
			// Because failure returns the input, callers cannot tell undecryptable text from a
			// real result.
			decryptedString = new String(decryptedText, "UTF8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedString;
	}

}
