/*
 * Checks that BasePackageList yields the Expo packages in a fixed order, builds fresh instances on
 * each call and returns a list that cannot grow.
 */
package com.fenbeto.app.generated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.unimodules.core.interfaces.Package;

import java.util.List;
import java.util.stream.Collectors;

public class BasePackageListTest {
    @Test
    public void packageListIsNewFixedAndInOrder() {
        List<Package> packages = new BasePackageList().getPackageList();
        // Each class's simple name minus "Package" is joined with spaces, so one string pins both
        // membership and order.
        assertEquals("Application Constants Device ErrorRecovery FileSystem FontLoader ImageLoader"
                        + " ImagePicker InAppPurchases KeepAwake LinearGradient Localization Notifications"
                        + " Permissions SecureStore SplashScreen Updates WebBrowser",
                packages.stream().map(p -> p.getClass().getSimpleName().replace("Package", ""))
                        .collect(Collectors.joining(" ")));
        assertNotSame(packages.get(0), new BasePackageList().getPackageList().get(0));
        assertThrows(UnsupportedOperationException.class, () -> packages.add(packages.get(0)));
    }
}
