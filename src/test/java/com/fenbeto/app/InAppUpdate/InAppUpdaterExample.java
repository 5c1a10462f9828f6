/*
 * Drives the in-app updater module once through the calls React Native and its JavaScript would
 * make, and prints each outcome without asserting it. The context gets a current activity and a
 * printing event emitter before the package builds the module, because the module reads both. The
 * promises are settled in place by settle, and teardown comes last.
 */
package com.fenbeto.app.InAppUpdate;

import static com.fenbeto.app.InAppUpdate.SettledPromise.settle;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.fenbeto.app.generated.BasePackageList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start, playing React Native and the app's JavaScript; the store has no update. */
@RunWith(RobolectricTestRunner.class)
public class InAppUpdaterExample {
    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        // The emitter is the context's only JS module, and getJSModule finds it by type; attaching
        // it also makes the context report an active JS instance, so emitted events get printed.
        context.initializeWithInstance((RCTDeviceEventEmitter) (name, data) -> System.out.println("JS event " + name + " " + data));

        RNCKInAppUpdaterPackage reactPackage = new RNCKInAppUpdaterPackage();
        System.out.println("view managers: " + reactPackage.createViewManagers(context));
        RNCKInAppUpdaterModule module = (RNCKInAppUpdaterModule) reactPackage.createNativeModules(context).get(0);
        System.out.println("module " + module.getName() + " constants " + module.getConstants());
        module.setDownloadStatusSubscription(true);
        // 0 asks for a flexible update; with nothing published in the store, this rejects as "No
        // update available".
        System.out.println("checkForUpdates(flexible): " + settle(p -> module.checkForUpdates(0, p)));
        System.out.println("shouldPromtAboutDownloadReady: " + settle(module::shouldPromtAboutDownloadReady));
        System.out.println("installUpdate: " + settle(module::installUpdate));
        // Plays the store screen returning with the module's request code; the context passes it
        // to every activity listener that has been added.
        context.onActivityResult(activity, module.UPDATE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        module.onCatalystInstanceDestroy();
        new BasePackageList().getPackageList().forEach(p -> System.out.println("Expo package " + p.getClass().getName()));
    }
}
