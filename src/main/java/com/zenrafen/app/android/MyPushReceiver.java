/*
 * Turns a clicked push notification into an onReceiveNotification event on the default EventBus.
 * If no listener has yet announced itself with onReceiveNotificationRegister, the event is held
 * back until one does. Each click also opens the app. The click handler and the subscriber share
 * the pending map and the registration flag.
 */
package com.zenrafen.app.android;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.mixpush.core.MixPushClient;
import com.mixpush.core.MixPushMessage;
import com.mixpush.core.MixPushPlatform;
import com.mixpush.core.MixPushReceiver;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyPushReceiver extends MixPushReceiver {
  /**
   * Pending notice. Only the latest click is kept, so a second click before registration replaces
   * the first.
   */
  private WritableMap noticeMap = null;
  private boolean isRegister = false;

  public MyPushReceiver() {
    EventBus.getDefault().register(this);
  }

  @Override
  public void onNotificationMessageClicked(Context context, MixPushMessage message) {
    MixPushClient.getInstance().openApp(context);
    noticeMap = Arguments.createMap();
    noticeMap.putString("title", message.getTitle());
    noticeMap.putString("description", message.getDescription());
    noticeMap.putString("platform", message.getPlatform());
    noticeMap.putString("payload", message.getPayload());
    // Once registered, each click is posted at once and the pending slot is cleared.
    if (isRegister) { EventBus.getDefault().post(new MyEvent("onReceiveNotification", noticeMap)); noticeMap = null; }
  }

  @Subscribe()
  public void onEvent(MyEvent event) {
    if ("onReceiveNotificationRegister".equals(event.name)) {
      isRegister = true;
      if (noticeMap != null) {
        EventBus.getDefault().post(new MyEvent("onReceiveNotification", noticeMap));
        noticeMap = null;
      }
    }
  }

  @Override public void onRegisterSucceed(Context context, MixPushPlatform platform){}
}
