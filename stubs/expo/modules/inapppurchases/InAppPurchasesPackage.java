// Stand-in for an Expo module package.
package expo.modules.inapppurchases;

public class InAppPurchasesPackage implements org.unimodules.core.interfaces.Package {
}
