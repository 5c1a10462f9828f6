/*
 * Bridges Google Play in-app updates to React Native JavaScript. The constructor registers a Play
 * install-state listener that turns download progress into events, while checkForUpdates asks Play
 * for update info and either reports an already-downloaded update or launches the update flow from
 * the current activity. A downloaded update is tracked in a shared flag:
 * shouldPromtAboutDownloadReady reads it, throttled by the last prompt time, and installUpdate
 * requires it before completing the install. The result of the update dialog comes back through
 * onActivityResult as an install-status event. The listener is unregistered when the bridge
 * instance is destroyed.
 */
package com.fenbeto.app.InAppUpdate;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static java.lang.Math.abs;

public class RNCKInAppUpdaterModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    /**
     * Request code passed to startUpdateFlowForResult; onActivityResult reacts only to results
     * carrying this same code.
     */
    public final int UPDATE_REQUEST_CODE = 51169;

    /**
     * When true, updateFlowListener emits every install-state change with byte counts; when false,
     * only the DOWNLOADED status is emitted.
     */
    private boolean isSubscribedToDownloadProgressStatus = false;
    /**
     * Set when Play reports the update as downloaded, either by the listener or by
     * checkForUpdates; installUpdate requires it and clears it after completing.
     */
    private boolean isDownloadSuccess = false;
    /**
     * Epoch milliseconds of the last install prompt; starting at 0 makes the first comparison far
     * older than the throttle window.
     */
    private long lastInstallPromptDate = 0;
    private ReactContext reactContext;
    private final boolean isSupportGoogleAPI;
    private final String packageName;
    private final int minutesBetweenPrompt;
    private AppUpdateManager appUpdateManager;
    // Kept as a single instance so the same listener can be unregistered later
    private final InstallStateUpdatedListener installStateListener = this::updateFlowListener;

    public RNCKInAppUpdaterModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Registering as an activity listener is what lets onActivityResult receive the update
        // dialog's result.
        this.reactContext.addActivityEventListener(this);
        this.packageName = this.reactContext.getPackageName();
        this.isSupportGoogleAPI = checkSupportGoogleAPI();
        this.appUpdateManager = AppUpdateManagerFactory.create(this.reactContext);
        // Registered once here, so install-state callbacks reach updateFlowListener for the
        // module's whole life until onCatalystInstanceDestroy removes this same instance.
        this.appUpdateManager.registerListener(installStateListener);
        // Minimum gap in whole minutes; lastPromptTimePassed needs strictly more than this.
        this.minutesBetweenPrompt = 5;
    }

    @NonNull
    @Override
    public String getName() {
        return "RNCKInAppUpdater";
    }

    @Override
    public Map<String, Object> getConstants() {
        // Values are captured when this runs, so the subscription entry holds the flag at that
        // moment, not the result of later setDownloadStatusSubscription calls.
        final Map<String, Object> constants = new HashMap<>();
        constants.put("packageName", packageName);
        constants.put("country", getCountry());
        constants.put("statuses", getInstallStatuses());
        constants.put("installEvent", RNCKInAppUpdaterModule.INSTALL_STATUS_EVENT);
        constants.put("downloadEvent", RNCKInAppUpdaterModule.DOWNLOAD_STATUS_EVENT);
        constants.put("isNativeUpdateSupport", this.isSupportGoogleAPI);
        constants.put("isSubscribedToDownloadProgressStatus", this.isSubscribedToDownloadProgressStatus);

        PackageManager manager  = this.reactContext.getPackageManager();
        PackageInfo info        = null;
        // If the app's own package cannot be found, both version entries are sent as null instead
        // of failing the whole constants map.
        try {
            info = manager.getPackageInfo(packageName, 0);
            constants.put("currentVersion", info.versionName);
            constants.put("currentBuildNumber", info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            constants.put("currentVersion", null);
            constants.put("currentBuildNumber", null);
        }

        return constants;
    }

    private boolean checkSupportGoogleAPI(){
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this.reactContext);
        // Only an exact SUCCESS counts; any other availability result reports false.
        return result == ConnectionResult.SUCCESS;
    }

    private String getCountry() {
        Locale locale =
                getReactApplicationContext()
                        .getResources()
                        .getConfiguration()
                        .locale;
        return locale.getCountry();
    }

    /**
     * Exposes Play's numeric status codes by name so JS can compare them with the status field of
     * emitted events.
     */
    private WritableMap getInstallStatuses() {
        WritableMap statuses = Arguments.createMap();
        statuses.putInt("installing", InstallStatus.INSTALLING);
        statuses.putInt("installed", InstallStatus.INSTALLED);
        statuses.putInt("downloading", InstallStatus.DOWNLOADING);
        statuses.putInt("downloaded", InstallStatus.DOWNLOADED);
        statuses.putInt("pending", InstallStatus.PENDING);
        statuses.putInt("cancelled", InstallStatus.CANCELED);
        statuses.putInt("failed", InstallStatus.FAILED);
        return statuses;
    }

    @ReactMethod
    public void setDownloadStatusSubscription(Boolean enable) {
        isSubscribedToDownloadProgressStatus = enable;
    }

    /** Download promt **/
    @ReactMethod
    public void shouldPromtAboutDownloadReady(Promise promise) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Prompting needs both a downloaded update and more than minutesBetweenPrompt minutes
        // since the last prompt; only a true result moves the prompt time forward, so a refused
        // check does not restart the wait.
        boolean result = isDownloadSuccess
                && lastPromptTimePassed(this.lastInstallPromptDate, currentTime);

        if (result) this.lastInstallPromptDate = currentTime;
        promise.resolve(result);
    }

    private boolean lastPromptTimePassed(long lastInstallPromtDate, long currentDate) {
        // abs lets a clock moved backwards still count as elapsed time; toMinutes truncates, so 5
        // min 59 s gives 5 and fails while 6 min passes. With the initial date 0 the gap is
        // decades, so the first check passes.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(abs(currentDate - lastInstallPromtDate));
        return minutes > this.minutesBetweenPrompt;
    }



    @ReactMethod
    public void checkForUpdates(int updateType, Promise promise) {
        Task<AppUpdateInfo> appUpdateInfoTask = this.appUpdateManager.getAppUpdateInfo();

        // The three branches resolve for an already-downloaded update, resolve after launching the
        // flow, or reject with a warning when nothing applicable is available.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            // A download finished earlier is reported directly instead of launching the flow
            // again; the prompt time is left untouched here, so with a 0 date the next prompt
            // check passes at once.
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                WritableMap map = Arguments.createMap();
                this.isDownloadSuccess = true;

                map.putInt("status", InstallStatus.DOWNLOADED);
                emitEventToJS(DOWNLOAD_STATUS_EVENT, map);
                promise.resolve("Success");
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(updateType)) {
                // The flow needs an activity to host Play's dialog; without one the promise is
                // rejected instead.
                if (reactContext.getCurrentActivity() == null) {
                    promise.reject("error", "No current activity to start the update flow");
                    return;
                }
                try {
                    this.appUpdateManager.startUpdateFlowForResult(
                            /* AppUpdateInfo */ appUpdateInfo,
                            /* update type */ updateType,
                            /* Activity */ reactContext.getCurrentActivity(),
                            UPDATE_REQUEST_CODE
                    );
                    // Resolving means the flow was launched, not that the user accepted; that
                    // outcome arrives later as an INSTALL_STATUS_EVENT from onActivityResult.
                    promise.resolve("Success");
                } catch (IntentSender.SendIntentException e) {
                    promise.reject("error", "SendIntentException: Error while starting the update flow: " + e.toString());
                }
            }
            else {
                promise.reject("warning", "No update available");
            }
        });

    }

    @ReactMethod
    public void installUpdate(Promise promise) {
        // Rejects unless a DOWNLOADED state was seen through the listener or checkForUpdates.
        if (!this.isDownloadSuccess) promise.reject("error", "Download is not completed");
        else {
            this.appUpdateManager.completeUpdate();
            // Cleared so a repeated call rejects until another download finishes.
            this.isDownloadSuccess = false;
            promise.resolve("success");
        }
    }

    /** events **/

    public void updateFlowListener(InstallState state) {
        int downloadStatus = state.installStatus();
        WritableMap eventData = Arguments.createMap();

        if (downloadStatus == InstallStatus.DOWNLOADED) {
            this.isDownloadSuccess = true;
            // Starting the throttle window at download time means shouldPromtAboutDownloadReady
            // returns true only after more than minutesBetweenPrompt minutes.
            this.lastInstallPromptDate = Calendar.getInstance().getTimeInMillis();

            // Unsubscribed callers still get one status-only event for DOWNLOADED; subscribed
            // callers get it from the block below, so that status is emitted once either way.
            if (!isSubscribedToDownloadProgressStatus) {
                eventData.putInt("status", downloadStatus);
                emitEventToJS(DOWNLOAD_STATUS_EVENT, eventData);
            }
        }

        if (isSubscribedToDownloadProgressStatus) {
            eventData.putInt("status", downloadStatus);
            // Byte counts are sent as strings, as is the ratio below; for example 25 of 100 bytes
            // gives "0.25".
            eventData.putString("bytesDownloaded", state.bytesDownloaded() + "");
            eventData.putString(
                    "totalBytesToDownload",
                    state.totalBytesToDownload() + ""
            );
            eventData.putString(
                    "downloadProgress",
                    String.valueOf(
                            ((double)state.bytesDownloaded())
                            / state.totalBytesToDownload()
                    )
            );

            emitEventToJS(DOWNLOAD_STATUS_EVENT, eventData);
        }
    }

    /**
     * Event names are exported through getConstants so JS subscribes with the same strings used
     * when emitting.
     */
    public static String INSTALL_STATUS_EVENT = "requestedInstallStatus";
    public static String DOWNLOAD_STATUS_EVENT = "requestedDownloadStatus";

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case UPDATE_REQUEST_CODE:
                WritableMap eventData = Arguments.createMap();
                // Any result other than RESULT_OK, including a dismissed dialog, is reported as
                // CANCELED.
                eventData.putInt("status",
                        resultCode == Activity.RESULT_OK
                        ? InstallStatus.INSTALLED
                        : InstallStatus.CANCELED
                );
                emitEventToJS(INSTALL_STATUS_EVENT, eventData);
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    private void emitEventToJS(String eventName, @NonNull ReadableMap eventData) {
        // Events are dropped without notice when no JS instance is running; nothing queues them
        // for later.
        if (reactContext == null || !reactContext.hasActiveCatalystInstance())
            return;

        try {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, eventData);
        } catch (Exception e) {
            //      Something went wrong
            Log.wtf(
                    this.getName() + ": emitEventToJS",
                    "Error emit event to JS: " + this.getName() + ": emitEventToJS" + eventName, e
            );
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Removing the exact listener instance that was registered stops callbacks into a
        // destroyed bridge.
        this.appUpdateManager.unregisterListener(installStateListener);
    }

}
