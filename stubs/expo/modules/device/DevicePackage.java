// Stand-in for an Expo module package.
package expo.modules.device;

public class DevicePackage implements org.unimodules.core.interfaces.Package {
}
