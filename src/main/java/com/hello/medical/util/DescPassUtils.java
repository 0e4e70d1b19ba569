/*
 * Encrypts text as UTF-8 with DES in ECB mode with PKCS5 padding, under a fixed 8-byte key, and
 * carries the ciphertext as unwrapped Base64. Decoding reverses those steps.
 */
package com.hello.medical.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encoding of the remote services' request and reply text: DES with a fixed key, in Base64.
 */
public class DescPassUtils {

	private static final byte[] KEY = { 'h', 'e', 'l', 'l', 'o', 'm', 'e', 'd' };

	public static String encode(String text) {
		try {
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String decode(String text) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A new Cipher is built on each call. Any failure, including bad Base64 or bad padding when
	 * decoding, reaches the caller as IllegalStateException.
	 */
	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "DES"));
		return cipher;
	}
}
