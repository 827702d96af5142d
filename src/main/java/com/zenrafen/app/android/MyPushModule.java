/*
 * Bridges push events to JavaScript over the default EventBus. Each module subscribes when it is
 * built, and register() posts an onReceiveNotificationRegister event. Incoming
 * onReceiveNotification events are emitted to JS under that name, with their data.
 */
package com.zenrafen.app.android;

import com.facebook.react.bridge.*;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.greenrobot.eventbus.*;

public class MyPushModule extends ReactContextBaseJavaModule {
  public MyPushModule(ReactApplicationContext reactContext) {
    super(reactContext);
    EventBus.getDefault().register(this);
  }

  @Override
  public String getName() {
    return "MyPush";
  }

  @ReactMethod
  public void register() {
    EventBus.getDefault().post(new MyEvent("onReceiveNotificationRegister"));
  }

  @Subscribe()
  public void onEvent(MyEvent event) {
    // Other names are ignored here, including the registration event this module posts, which the
    // bus also delivers back to it.
    if ("onReceiveNotification".equals(event.name)) {
      getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(event.name, event.data);
    }
  }
}
