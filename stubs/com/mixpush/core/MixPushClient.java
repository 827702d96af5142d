// Stand-in for MixPush.
package com.mixpush.core;

import android.content.Context;
import android.content.Intent;

public class MixPushClient {
  private static final MixPushClient instance = new MixPushClient();
  private MixPushReceiver receiver;
  public static MixPushClient getInstance() { return instance; }
  public void setPushReceiver(MixPushReceiver receiver) { this.receiver = receiver; }
  public MixPushReceiver getPushReceiver() { return receiver; }
  public void register(Context context) { receiver.onRegisterSucceed(context, new MixPushPlatform()); }
  public void openApp(Context context) { context.startActivity(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); }
}
