// Stand-in for Play Core's AppUpdateManagerFactory: one manager per context, so that a test
// reaches the manager that the code under test made.
package com.google.android.play.core.appupdate;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class AppUpdateManagerFactory {
    private static final Map<Context, AppUpdateManager> managers = new WeakHashMap<>();

    public static synchronized AppUpdateManager create(Context context) {
        return managers.computeIfAbsent(context, key -> new AppUpdateManager());
    }
}
