package com.galvotix.core.util;

public class ThreadHelper {

	/**
	 * Sleeps the calling thread; an interrupt only ends the sleep early.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}
}
