// Stand-in for an Expo module package.
package expo.modules.localization;

public class LocalizationPackage implements org.unimodules.core.interfaces.Package {
}
