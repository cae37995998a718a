/*
 * Stand-in for the androidx.test monitor library (served only as an aar, which the
 * test class path cannot read): only the members Robolectric calls.
 */
package androidx.test.runner.lifecycle;

public final class ActivityLifecycleMonitorRegistry {
	private static ActivityLifecycleMonitor monitor;

	public static void registerInstance(ActivityLifecycleMonitor m) {
		monitor = m;
	}

	public static ActivityLifecycleMonitor getInstance() {
		// Null if unregistered; androidx throws.
		return monitor;
	}
}
