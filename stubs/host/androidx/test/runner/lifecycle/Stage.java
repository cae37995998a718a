/*
 * Stand-in for the androidx.test monitor library (served only as an aar, which the
 * test class path cannot read): only the members Robolectric calls.
 */
package androidx.test.runner.lifecycle;

public enum Stage { PRE_ON_CREATE, CREATED, STARTED, RESUMED, PAUSED, STOPPED, RESTARTED, DESTROYED }
