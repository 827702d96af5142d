// Stand-in for React Native.
package com.facebook.react.uimanager;

public abstract class ViewManager<T extends android.view.View> {
  public abstract String getName();
  /**
   * Public here; React Native declares it protected.
   */
  public abstract T createViewInstance(ThemedReactContext reactContext);
}
