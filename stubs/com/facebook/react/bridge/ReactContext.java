// Stand-in for React Native's ReactContext, the bridge's Java side, played by the host: it knows
// the current activity, hands activity results on, and gives the attached JS instance's modules.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReactContext extends ContextWrapper {
    private final List<ActivityEventListener> activityEventListeners = new ArrayList<>();
    private Activity currentActivity;
    private List<Object> jsModules;

    public ReactContext(Context base) {
        super(base);
    }

    public void initializeWithInstance(Object... jsModules) {
        this.jsModules = Arrays.asList(jsModules);
    }

    public boolean hasActiveCatalystInstance() {
        return jsModules != null;
    }

    public <T> T getJSModule(Class<T> jsInterface) {
        for (Object module : jsModules) {
            if (jsInterface.isInstance(module)) return jsInterface.cast(module);
        }
        throw new IllegalArgumentException("No JS module " + jsInterface.getName());
    }

    /**
     * This stub only stores the activity; React Native's ReactContext also updates its lifecycle
     * state and tells its LifecycleEventListeners that the host resumed.
     */
    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
