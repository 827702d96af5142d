/*
 * At app start, installs MyPushReceiver as the MixPush receiver before registering, so
 * registration results and clicked notifications reach that receiver.
 */
package com.zenrafen.app.android;

import android.app.Application;

import com.mixpush.core.MixPushClient;

public class MainApplication extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
    MixPushClient.getInstance().setPushReceiver(new MyPushReceiver());
    MixPushClient.getInstance().register(this);
  }
}
