/*
 * Stand-in for the androidx.test monitor library (served only as an aar, which the
 * test class path cannot read): only the members Robolectric calls.
 */
package androidx.test.internal.runner.lifecycle;

import android.app.Activity;

import androidx.test.runner.lifecycle.ActivityLifecycleCallback;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.Stage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps each activity's last stage and tells the callbacks of every change. */
public final class ActivityLifecycleMonitorImpl implements ActivityLifecycleMonitor {
	private final Map<Activity, Stage> stages = new WeakHashMap<>();
	private final List<ActivityLifecycleCallback> callbacks = new CopyOnWriteArrayList<>();

	public void signalLifecycleChange(Stage stage, Activity activity) {
		synchronized (stages) {
			stages.put(activity, stage);
		}
		for (ActivityLifecycleCallback c : callbacks) {
			c.onActivityLifecycleChanged(activity, stage);
		}
	}

	@Override
	public void addLifecycleCallback(ActivityLifecycleCallback callback) {
		callbacks.add(callback);
	}

	@Override
	public void removeLifecycleCallback(ActivityLifecycleCallback callback) {
		callbacks.remove(callback);
	}

	@Override
	public Stage getLifecycleStageOf(Activity activity) {
		synchronized (stages) {
			// An unknown activity gives null here; the library's monitor throws
			// IllegalArgumentException.
			return stages.get(activity);
		}
	}

	@Override
	public Collection<Activity> getActivitiesInStage(Stage stage) {
		List<Activity> found = new ArrayList<>();
		synchronized (stages) {
			for (Map.Entry<Activity, Stage> e : stages.entrySet()) {
				if (e.getValue() == stage) {
					found.add(e.getKey());
				}
			}
		}
		return found;
	}
}
