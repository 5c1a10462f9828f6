// Stand-in for Play Core's update client and the Play Store behind it. Like a store with nothing
// new, it has no update until a test publishes one, and it reports only the install states that a
// test reports.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppUpdateManager {
    private final List<InstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();
    private int updateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;
    private int[] allowedUpdateTypes = {};
    private int installStatus = InstallStatus.UNKNOWN;
    private int completedUpdates;

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo(updateAvailability, installStatus, allowedUpdateTypes));
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** Starts the store's update screen from the activity, for a result with the request code. */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity,
            int requestCode) throws IntentSender.SendIntentException {
        if (!info.isUpdateTypeAllowed(updateType)) return false;
        Uri page = Uri.parse("market://details?id=" + activity.getPackageName());
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, page), requestCode);
        return true;
    }

    public void completeUpdate() {
        completedUpdates++;
    }

    public int getCompletedUpdates() {
        return completedUpdates;
    }

    /** The store publishes an update that may be installed with the given update types. */
    public void publishUpdate(int... allowedUpdateTypes) {
        this.updateAvailability = UpdateAvailability.UPDATE_AVAILABLE;
        this.allowedUpdateTypes = allowedUpdateTypes;
    }

    /** The store reports a state of the update's download or install to the listeners. */
    public void reportInstallState(InstallState state) {
        installStatus = state.installStatus();
        for (InstallStateUpdatedListener listener : listeners) listener.onStateUpdate(state);
    }
}
