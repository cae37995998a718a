package com.galvotix.core.codec;

import android.util.Base64;

import java.io.IOException;

/**
 * Turns bytes into text that holds no ':' and no line break, and back.
 */
public class ByteEncoder {

	public static String encode(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) throws IOException {
		try {
			return Base64.decode(text, Base64.NO_WRAP);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage());
		}
	}
}
