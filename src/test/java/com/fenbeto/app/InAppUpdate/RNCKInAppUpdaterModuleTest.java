package com.fenbeto.app.InAppUpdate;

import static org.junit.Assert.*;
import static com.fenbeto.app.InAppUpdate.SettledPromise.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class RNCKInAppUpdaterModuleTest {
    /**
     * DOWNLOADING and DOWNLOADED match InstallStatus; FLEXIBLE and IMMEDIATE are the update types
     * given to checkForUpdates and publishUpdate.
     */
    private static final int FLEXIBLE = 0, IMMEDIATE = 1, DOWNLOADING = 2, DOWNLOADED = 11;
    private static final String NO_UPDATE = "rejected warning: No update available";
    private static final String NOT_DOWNLOADED = "rejected error: Download is not completed";

    /**
     * Each event is recorded as its name plus its data copied into a TreeMap, so keys print sorted
     * and strings compare stably whatever the HashMap order.
     */
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private ReactApplicationContext context;
    private AppUpdateManager store;
    private RNCKInAppUpdaterModule module;

    @Before
    public void startReactNative() {
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        context.initializeWithInstance((RCTDeviceEventEmitter)
                (name, data) -> events.add(name + " " + new TreeMap<>((Map<?, ?>) data)));
        // The stub factory keeps one manager per context, so this is the manager that a module
        // built on the same context gets.
        store = AppUpdateManagerFactory.create(context);
    }

    private RNCKInAppUpdaterModule createModule() {
        // Stores the module in the field as well as returning it, so later steps can use module
        // after an inline createModule().
        return module = (RNCKInAppUpdaterModule) new RNCKInAppUpdaterPackage().createNativeModules(context).get(0);
    }

    private void report(int status) {
        // 25 of 100 bytes, which subscribed download events show as downloadProgress=0.25.
        store.reportInstallState(new InstallState(status, 25, 100));
    }

    @Test
    public void packageGivesOneNewModulePerContextAndNoViews() {
        RNCKInAppUpdaterPackage reactPackage = new RNCKInAppUpdaterPackage();
        assertEquals(1, reactPackage.createNativeModules(context).size());
        assertNotSame(createModule(), createModule());
        assertEquals("RNCKInAppUpdater", module.getName());
        assertTrue(reactPackage.createViewManagers(context).isEmpty());
    }

    @Test
    public void constantsComeFromThePackageLocaleAndPlayServices() {
        Map<String, Object> constants = new TreeMap<>(createModule().getConstants());
        constants.put("statuses", new TreeMap<>((Map<?, ?>) constants.get("statuses")));
        // The subscription changes after the constants were copied: the copy still says false,
        // while a fresh getConstants call says true.
        module.setDownloadStatusSubscription(true);
        assertEquals("{country=US, currentBuildNumber=1, currentVersion=1.0, downloadEvent=requestedDownloadStatus,"
                + " installEvent=requestedInstallStatus, isNativeUpdateSupport=false,"
                + " isSubscribedToDownloadProgressStatus=false, packageName=com.fenbeto.app, statuses={cancelled=6,"
                + " downloaded=11, downloading=2, failed=5, installed=4, installing=3, pending=1}}", constants + "");
        assertEquals(true, module.getConstants().get("isSubscribedToDownloadProgressStatus"));
    }

    @Test
    @Config(qualifiers = "fr")
    public void countryIsEmptyForALocaleWithoutRegion() {
        assertEquals("", createModule().getConstants().get("country"));
    }

    @Test
    public void checkForUpdatesStartsTheFlowOfAnAllowedUpdateOnly() {
        assertEquals(NO_UPDATE, settle(p -> createModule().checkForUpdates(FLEXIBLE, p)));
        // The published update allows only IMMEDIATE, so a flexible check still rejects as no
        // update and starts no activity.
        store.publishUpdate(IMMEDIATE);
        assertEquals(NO_UPDATE, settle(p -> module.checkForUpdates(FLEXIBLE, p)));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // A null activity clears the current one, so the immediate flow has nowhere to start.
        context.onHostResume(null);
        assertEquals("rejected error: No current activity to start the update flow",
                settle(p -> module.checkForUpdates(IMMEDIATE, p)));
        context.onHostResume(activity);
        assertEquals("resolved Success", settle(p -> module.checkForUpdates(IMMEDIATE, p)));
        assertEquals(51169, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertTrue(events.isEmpty());
    }

    @Test
    public void checkForUpdatesReportsAnUpdateDownloadedEarlier() {
        // Reported before the module exists, the status is only kept in the store's state; the
        // single event, with status alone, comes from checkForUpdates reading it.
        report(DOWNLOADED);
        assertEquals("resolved Success", settle(p -> createModule().checkForUpdates(FLEXIBLE, p)));
        assertEquals(List.of("requestedDownloadStatus {status=11}"), events);
        // Done, and never prompted: the first prompt is due at once.
        assertEquals("resolved true", settle(module::shouldPromtAboutDownloadReady));
    }

    @Test
    public void downloadEventsFollowTheSubscription() {
        createModule();
        // Unsubscribed, DOWNLOADING is dropped but DOWNLOADED still emits its status alone; once
        // subscribed, both emit with byte counts and progress.
        report(DOWNLOADING);
        report(DOWNLOADED);
        module.setDownloadStatusSubscription(true);
        report(DOWNLOADING);
        report(DOWNLOADED);
        assertEquals(List.of("requestedDownloadStatus {status=11}",
                "requestedDownloadStatus {bytesDownloaded=25, downloadProgress=0.25, status=2, totalBytesToDownload=100}",
                "requestedDownloadStatus {bytesDownloaded=25, downloadProgress=0.25, status=11, totalBytesToDownload=100}"),
                events);
    }

    @Test
    public void promptComesMoreThanFiveWholeMinutesAfterTheDownloadOrLastPrompt() throws Exception {
        assertEquals("resolved false", settle(createModule()::shouldPromtAboutDownloadReady));
        report(DOWNLOADED);
        assertEquals("resolved false", settle(module::shouldPromtAboutDownloadReady));
        // The prompt is due when the elapsed whole minutes exceed five: 359 000 ms is 5 whole
        // minutes, so false; 361 000 ms is 6, so true. The true answer restarts the clock, so the
        // very next call gives false.
        java.lang.reflect.Field lastPrompt = module.getClass().getDeclaredField("lastInstallPromptDate");
        lastPrompt.setAccessible(true);
        lastPrompt.setLong(module, System.currentTimeMillis() - 359_000);
        assertEquals("resolved false", settle(module::shouldPromtAboutDownloadReady));
        lastPrompt.setLong(module, System.currentTimeMillis() - 361_000);
        assertEquals("resolved true", settle(module::shouldPromtAboutDownloadReady));
        assertEquals("resolved false", settle(module::shouldPromtAboutDownloadReady));
    }

    @Test
    public void installUpdateCompletesOnceAfterEachDownload() {
        assertEquals(NOT_DOWNLOADED, settle(createModule()::installUpdate));
        report(DOWNLOADED);
        // The store counts one completeUpdate, and the download is used up, so a second install
        // rejects again.
        assertEquals("resolved success", settle(module::installUpdate));
        assertEquals(NOT_DOWNLOADED, settle(module::installUpdate));
        assertEquals(1, store.getCompletedUpdates());
    }

    @Test
    public void updateFlowResultEmitsTheInstallEvent() {
        createModule();
        // RESULT_OK emits status 4 and RESULT_FIRST_USER emits 6, while request code 1 is ignored.
        context.onActivityResult(activity, 51169, Activity.RESULT_OK, null);
        context.onActivityResult(activity, 51169, Activity.RESULT_FIRST_USER, null);
        context.onActivityResult(activity, 1, Activity.RESULT_OK, null);
        assertEquals(List.of("requestedInstallStatus {status=4}", "requestedInstallStatus {status=6}"), events);
    }

    @Test
    public void noEventIsSentWithoutAnActiveJsInstance() {
        // A new context without initializeWithInstance has no active JS instance, so events are
        // dropped; the download is still recorded, so installUpdate resolves.
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        store = AppUpdateManagerFactory.create(context);
        createModule();
        context.onActivityResult(activity, 51169, Activity.RESULT_OK, null);
        report(DOWNLOADED);
        assertTrue(events.isEmpty());
        assertEquals("resolved success", settle(module::installUpdate));
    }

    @Test
    public void teardownUnregistersTheInstallStateListener() {
        // After teardown, the DOWNLOADED report reaches no listener, so nothing is emitted and
        // install still rejects.
        createModule().onCatalystInstanceDestroy();
        report(DOWNLOADED);
        assertTrue(events.isEmpty());
        assertEquals(NOT_DOWNLOADED, settle(module::installUpdate));
    }
}
