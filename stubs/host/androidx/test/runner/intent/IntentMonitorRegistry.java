/*
 * Stand-in for the androidx.test monitor library (served only as an aar, which the
 * test class path cannot read): only the members Robolectric calls.
 */
package androidx.test.runner.intent;

public final class IntentMonitorRegistry {
	private static IntentMonitor monitor;

	public static void registerInstance(IntentMonitor m) {
		monitor = m;
	}
}
