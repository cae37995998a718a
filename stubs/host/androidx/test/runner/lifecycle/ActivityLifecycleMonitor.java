/*
 * Stand-in for the androidx.test monitor library (served only as an aar, which the
 * test class path cannot read): only the members Robolectric calls.
 */
package androidx.test.runner.lifecycle;

import android.app.Activity;

import java.util.Collection;

public interface ActivityLifecycleMonitor {
	void addLifecycleCallback(ActivityLifecycleCallback callback);

	void removeLifecycleCallback(ActivityLifecycleCallback callback);

	Stage getLifecycleStageOf(Activity activity);

	Collection<Activity> getActivitiesInStage(Stage stage);
}
