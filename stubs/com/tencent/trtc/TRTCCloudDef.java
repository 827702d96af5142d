// Stand-in for Tencent's TRTC SDK.
package com.tencent.trtc;

public class TRTCCloudDef {
  public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0, TRTC_APP_SCENE_LIVE = 1, TRTC_AUDIO_QUALITY_DEFAULT = 2;
  public static final int TRTCRoleAnchor = 20, TRTCRoleAudience = 21;
  /**
   * The real TRTCParams has more fields, such as privateMapKey.
   */
  public static class TRTCParams {
    public int sdkAppId, roomId, role;
    public String userId, userSig, streamId;
  }
}
