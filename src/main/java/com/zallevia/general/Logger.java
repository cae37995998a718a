/*
 * Tag-based logger that writes through android.util.Log when reflection can load that class, and
 * through standard out and err otherwise. Each message can also go to a per-tag PrintStream and,
 * while buffering is on for the tag, is appended with a timestamp to a per-tag string. error also
 * flags the tag, and hasError reports the flag until stopBuffering clears the buffer and the flag
 * together. The buffer and error maps are guarded by locking on the maps themselves.
 */
package com.zallevia.general;

import com.galvotix.a.socket.StringEncoder;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;

public class Logger {

	/**
	 * These three fields have no initializers, so the values loadLogMethods assigns during class
	 * initialization are not overwritten afterwards.
	 */
	private static Class logClass;
	private static Method infoMethod;
	private static Method errorMethod;

	/**
	 * Evaluated once when the class loads; it is false when android.util.Log or its i and e
	 * methods are absent, as on a plain JVM.
	 */
	private static final boolean reflectionAvailable = loadLogMethods();

	private static HashMap tagStreams = new HashMap();
	private static HashMap tagBuffers = new HashMap();

	private static HashMap errorTags = new HashMap();

	/**
	 * Gates only the console output of info; error always prints, and streams and buffers are fed
	 * regardless of this flag.
	 */
	private static boolean enabled = true;

	public static void info(String tag, String line) {
		if (enabled) {
			if (reflectionAvailable) {
				try {
					// Log.i is static, so invoke ignores the receiver passed to it.
					infoMethod.invoke(logClass, tag, line);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} else {
				System.out.println(tag + ": " + line);
			}
		}
		// A stream gets the line only if tagStreams holds one for this tag.
		PrintStream dest = (PrintStream) tagStreams.get(tag);
		if (dest != null) {
			dest.println(timestamp() + " # " + tag + ": " + line);
		}

		appendToBuffer(tag, line);
	}

	public static void error(String tag, String errorMessage) {
		if (reflectionAvailable) {
			try {
				errorMethod.invoke(logClass, tag, "ERROR: " + errorMessage);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} else {
			System.err.println(tag + " - ERROR: " + errorMessage);
		}
		PrintStream dest = (PrintStream) tagStreams.get(tag);
		if (dest != null) {
			dest.println("ERROR " + timestamp() + " # " + tag + ": "
					+ errorMessage);
		}
		synchronized (errorTags) {
			// The flag stays set until stopBuffering removes it.
			errorTags.put(tag, true);
		}

		appendToBuffer(tag, errorMessage);
	}

	private static void appendToBuffer(String tag, String line) {
		synchronized (tagBuffers) {
			String buffer = (String) tagBuffers.get(tag);
			// A null buffer means buffering is off for the tag, so the line is not kept.
			if(buffer != null){
				String entry = timestamp() + " # " + tag + ": " + line;
				buffer += (entry + StringEncoder.LINE_SEPARATOR);
				tagBuffers.put(tag, buffer);
			}
		}
	}

	public static boolean hasError(String tag) {
		synchronized (errorTags) {
			return (errorTags.get(tag) != null);
		}
	}

	public static void setBuffering(String tag, boolean buffer) {
		synchronized (tagBuffers) {
			// true starts an empty buffer and discards any earlier contents; false stores null,
			// which stops appends but leaves the error flag set.
			tagBuffers.put(tag, buffer ? "" : null);
		}
	}

	/**
	 * Unlike setBuffering(tag, false), this also clears the tag's error flag.
	 */
	public static void stopBuffering(String tag) {
		synchronized (tagBuffers) {
			tagBuffers.put(tag, null);
		}
		synchronized (errorTags) {
			errorTags.remove(tag);
		}
	}

	public static String getBuffer(String tag) {
		// Returns null when buffering was never turned on for the tag or has been stopped.
		return (String) tagBuffers.get(tag);
	}

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	@SuppressWarnings("unchecked")
	private static boolean loadLogMethods() {
		try {
			logClass = Class.forName("android.util.Log");
			infoMethod = logClass.getMethod("i", String.class,
					String.class);
			errorMethod = logClass.getMethod("e", String.class,
					String.class);
			return true;
		} catch (ClassNotFoundException cf) {
			return false;
		} catch (NoSuchMethodException s) {
			return false;
		}
	}

	private static String timestamp() {
		Calendar cal = Calendar.getInstance();
		String minuteS = padTwoDigits(cal.get(Calendar.MINUTE));
		String hourS = padTwoDigits(cal.get(Calendar.HOUR_OF_DAY));
		String secondS = padTwoDigits(cal.get(Calendar.SECOND));
		String monthS = "" + (1 + cal.get(Calendar.MONTH));
		String day = "" + (cal.get(Calendar.DATE));

		// The time fields are padded and the month and day are not, giving month.day. - HH:mm:ss.
		return (monthS + "." + day + ". - " + hourS + ":" + minuteS + ":" + secondS);

	}

	private static String padTwoDigits(final int value) {
		String s = String.valueOf(value);
		if (s.length() < 2)
			s = "0" + s;
		return s;
	}
}
