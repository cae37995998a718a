/*
 * Stand-in for the androidx.test monitor library (served only as an aar, which the
 * test class path cannot read): only the members Robolectric calls.
 */
package androidx.test.runner.intent;

/** No stubber is ever loaded here. */
public final class IntentStubberRegistry {
	public static boolean isLoaded() {
		return false;
	}

	public static IntentStubber getInstance() {
		throw new IllegalStateException("no IntentStubber loaded");
	}
}
