/*
 * Plain value classes for room parameters, room info and user identity, filled by TRTCLiveRoom and
 * read by its delegate.
 */
package com.zenrafen.app.android.trtc;

public class TRTCLiveRoomDef {
  public static class TRTCLiveRoomConfig {
    public TRTCLiveRoomConfig(boolean useCDNFirst, String cdnPlayDomain) {}
  }

  public static class TRTCCreateRoomParam {
    public String roomName;
  }

  public static class TRTCLiveRoomInfo {
    /**
     * The only room info TRTCLiveRoom fills, taken from the IM online member count.
     */
    public int memberCount;
  }

  public static class TRTCLiveUserInfo {
    public String userId;
    public String userName;
  }
}
