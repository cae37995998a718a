package com.galvotix.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hex digests of login data: SHA-1 as the primary hash, SHA-256 as the secondary one.
 */
public class HashUtil {

	public static String primaryHash(String text) {
		return hexDigest("SHA-1", text);
	}

	public static String secondaryHash(String text) {
		return hexDigest("SHA-256", text);
	}

	private static String hexDigest(String algorithm, String text) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
