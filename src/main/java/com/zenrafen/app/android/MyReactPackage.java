/*
 * Hands React Native its native modules and view manager, with new instances on every call. The
 * test reads the modules by index, TRTCManager at 0 and MyPushModule at 1, so reordering the list
 * breaks its casts.
 */
package com.zenrafen.app.android;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.*;
import com.facebook.react.uimanager.ViewManager;
import com.zenrafen.app.android.trtc.*;

import java.util.*;

public class MyReactPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Arrays.asList(new TRTCManager(reactContext), new MyPushModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Arrays.asList(new TRTCViewManager(reactContext));
  }
}
