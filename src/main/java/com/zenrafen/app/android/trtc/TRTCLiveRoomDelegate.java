/*
 * Receives what TRTCLiveRoom reports: TRTC errors, warnings and remote anchors entering or
 * leaving, IM members entering or leaving as audience, group text and custom messages, and group
 * dismissal.
 */
package com.zenrafen.app.android.trtc;

public interface TRTCLiveRoomDelegate {
  void onError(int code, String msg);
  void onDebugLog(String line);
  void onWarning(int code, String msg);
  /**
   * roomId is the IM group id string, e.g. "101".
   */
  void onRoomDestroy(String roomId);
  void onAnchorEnter(String userId);
  void onAnchorExit(String userId);
  void onAudienceEnter(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo);
  void onAudienceExit(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo);
  void onRequestJoinAnchor(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, String reason, int timeout);
  void onKickoutJoinAnchor();
  void onRequestRoomPK(TRTCLiveRoomDef.TRTCLiveUserInfo userInfo, int timeout);
  void onQuitRoomPK();
  void onRecvRoomTextMsg(String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo);
  void onRecvRoomCustomMsg(String cmd, String message, TRTCLiveRoomDef.TRTCLiveUserInfo userInfo);
  void onRoomInfoChange(TRTCLiveRoomDef.TRTCLiveRoomInfo roomInfo);
}
