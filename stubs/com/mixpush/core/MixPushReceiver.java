// Stand-in for MixPush.
package com.mixpush.core;

public abstract class MixPushReceiver {
  public abstract void onRegisterSucceed(android.content.Context context, MixPushPlatform platform);
  public abstract void onNotificationMessageClicked(android.content.Context context, MixPushMessage message);
}
