package com.zallevia.app;

import android.app.Application;

/**
 * Base of the application classes; the application context is cast to its subclasses.
 */
public abstract class BaseApplication extends Application {
}
