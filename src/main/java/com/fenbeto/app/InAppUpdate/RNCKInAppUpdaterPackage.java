/*
 * Registers the in-app update bridge with React Native: it supplies no view managers and a single
 * native module, a fresh RNCKInAppUpdaterModule built for each application context passed in,
 * which is where that module's Play listener gets registered.
 */
package com.fenbeto.app.InAppUpdate;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

public class RNCKInAppUpdaterPackage implements ReactPackage {

    @Override
    @Nonnull
    public List<ViewManager> createViewManagers(@Nonnull ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    @Nonnull
    public List<NativeModule> createNativeModules(
            @Nonnull ReactApplicationContext reactContext
    ) {
        List<NativeModule> modules = new ArrayList<>();

        modules.add(new RNCKInAppUpdaterModule(reactContext));

        return modules;
    }
}
