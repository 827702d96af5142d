/*
 * Each newly constructed view replaces the static instance, so getViewInstance returns the latest
 * one created, or null before any exists.
 */
package com.zenrafen.app.android.trtc;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCVideoView extends TXCloudVideoView {
  private static TRTCVideoView sViewInstance;

  public TRTCVideoView(Context context) {
    super(context);
    sViewInstance = this;
  }

  public static TXCloudVideoView getViewInstance() {
    return sViewInstance;
  }
}
