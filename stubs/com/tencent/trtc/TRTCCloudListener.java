// Stand-in for Tencent's TRTC SDK.
package com.tencent.trtc;

import android.os.Bundle;

/**
 * The real listener has many more callbacks.
 */
public abstract class TRTCCloudListener {
  public void onError(int errCode, String errMsg, Bundle extraInfo) {}
  public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {}
  public void onRemoteUserEnterRoom(String userId) {}
  public void onRemoteUserLeaveRoom(String userId, int reason) {}
}
