/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying the cipher bytes
 * as Base64Codec text. Both directions build the key from the key string's bytes and use the same
 * fixed initialization vector, so text can only be recovered with the key string that produced it.
 */
package com.prinomex.secure;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
	private static byte[] initVector = { (byte) 0x01, (byte) 0x02,
			(byte) 0x03, (byte) 0x04, (byte) 0x05, (byte) 0x06, (byte) 0x07,
			(byte) 0x08 };

	public static String decrypt(String cipherText, String key) throws Exception {
		byte[] encrypted = Base64Codec.decode(cipherText);
		IvParameterSpec iv = new IvParameterSpec(DesCipher.initVector);
		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
		byte[] original = cipher.doFinal(encrypted);
		// Plain text and key both go through getBytes and new String with the platform default
		// charset, so both ends must use the same charset.
		return new String(original);
	}

	public static String encrypt(String plainText, String key) throws Exception {
		IvParameterSpec iv = new IvParameterSpec(DesCipher.initVector);
		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		return Base64Codec.encode(cipher.doFinal(plainText.getBytes()));
	}
}
