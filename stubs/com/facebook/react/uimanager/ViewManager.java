// Stand-in for React Native's ViewManager: nothing here makes views.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
