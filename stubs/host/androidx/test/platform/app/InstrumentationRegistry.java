/*
 * Stand-in for the androidx.test monitor library (served only as an aar, which the
 * test class path cannot read): only the members Robolectric calls.
 */
package androidx.test.platform.app;

import android.app.Instrumentation;
import android.os.Bundle;

public final class InstrumentationRegistry {
	private static Instrumentation instrumentation;
	private static Bundle arguments;

	public static void registerInstance(Instrumentation instr, Bundle args) {
		instrumentation = instr;
		arguments = args;
	}

	public static Instrumentation getInstrumentation() {
		// Null if unregistered, where androidx throws.
		return instrumentation;
	}

	public static Bundle getArguments() {
		return arguments;
	}
}
