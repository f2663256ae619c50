/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, using one key built from
 * a constant, and carries ciphertext as lowercase hex. Each instance owns its two Cipher objects.
 * Cipher objects are not safe for concurrent use, so an instance shared across threads needs
 * locking.
 */
package predictor.utilies;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密与解密，结果为十六进制文本
 */
public class DesUtils {
	private static final String KEY = "YOUR_KEY";
	private final Cipher encryptCipher;
	private final Cipher decryptCipher;

	public DesUtils() throws Exception {
		// DESKeySpec uses the first 8 bytes of the key bytes and throws if fewer are given.
		SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(KEY.getBytes("UTF-8")));
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, key);
		decryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		decryptCipher.init(Cipher.DECRYPT_MODE, key);
	}

	public String encrypt(String text) throws Exception {
		// Padding rounds up to whole 8-byte blocks, so 5 bytes of text become 8 bytes, written as
		// 16 hex characters.
		byte[] data = encryptCipher.doFinal(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : data)
			sb.append(String.format("%02x", b & 0xff));
		return sb.toString();
	}

	public String decrypt(String hex) throws Exception {
		byte[] data = new byte[hex.length() / 2];
		// Each pair of hex digits becomes one byte, so "0aff" gives the bytes 0x0a and 0xff.
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		return new String(decryptCipher.doFinal(data), "UTF-8");
	}
}
