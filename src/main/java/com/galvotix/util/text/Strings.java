package com.galvotix.util.text;

public class Strings {

	/**
	 * The number in the text, or 0 when it holds none.
	 */
	public static int toInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
