/*
 * Lists the Expo unimodule packages the app registers, from application info and constants through
 * notifications, secure storage, splash screen and updates. Each call builds new package instances
 * and returns them in a fixed-size list backed by an array, so callers can read or replace entries
 * but cannot add or remove them.
 */
package com.fenbeto.app.generated;

import java.util.Arrays;
import java.util.List;

public class BasePackageList {
  public List<org.unimodules.core.interfaces.Package> getPackageList() {
    return Arrays.<org.unimodules.core.interfaces.Package>asList(
      new expo.modules.application.ApplicationPackage(),
      new expo.modules.constants.ConstantsPackage(),
      new expo.modules.device.DevicePackage(),
      new expo.modules.errorrecovery.ErrorRecoveryPackage(),
      new expo.modules.filesystem.FileSystemPackage(),
      new expo.modules.font.FontLoaderPackage(),
      new expo.modules.imageloader.ImageLoaderPackage(),
      new expo.modules.imagepicker.ImagePickerPackage(),
      new expo.modules.inapppurchases.InAppPurchasesPackage(),
      new expo.modules.keepawake.KeepAwakePackage(),
      new expo.modules.lineargradient.LinearGradientPackage(),
      new expo.modules.localization.LocalizationPackage(),
      new expo.modules.notifications.NotificationsPackage(),
      new expo.modules.permissions.PermissionsPackage(),
      new expo.modules.securestore.SecureStorePackage(),
      new expo.modules.splashscreen.SplashScreenPackage(),
      new expo.modules.updates.UpdatesPackage(),
      new expo.modules.webbrowser.WebBrowserPackage()
    );
  }
}
