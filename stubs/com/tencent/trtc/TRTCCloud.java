// Stand-in for Tencent's TRTC SDK: rooms in this JVM, camera and microphone behind permissions, views describe what they show.
package com.tencent.trtc;

import android.content.Context;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import java.util.*;

/**
 * Rooms here link only TRTCCloud instances in this JVM that share a roomId, unlike the real SDK,
 * which connects users through Tencent's cloud; no media is captured or played, and views only get
 * a content description of what they would show.
 */
public class TRTCCloud {
  private static final List<TRTCCloud> clients = new ArrayList<>();
  private static TRTCCloud shared;
  private final Context context;
  private final List<TRTCCloudListener> listeners = new ArrayList<>();
  private final Map<String, TXCloudVideoView> remoteViews = new HashMap<>();
  private TRTCCloudDef.TRTCParams params;
  private TXCloudVideoView preview;
  private boolean front, audio, muted;

  public TRTCCloud(Context context) { this.context = context; clients.add(this); }
  public static synchronized TRTCCloud sharedInstance(Context context) { return shared = shared != null ? shared : new TRTCCloud(context); }
  public void addListener(TRTCCloudListener listener) { listeners.add(listener); }

  private boolean anchor() { return params != null && params.role == TRTCCloudDef.TRTCRoleAnchor; }
  private void tellRoom(boolean enter) {
    for (TRTCCloud other : clients) if (other != this && other.params != null && other.params.roomId == params.roomId) for (TRTCCloudListener l : other.listeners) {
      if (enter) l.onRemoteUserEnterRoom(params.userId); else l.onRemoteUserLeaveRoom(params.userId, 0);
    }
  }
  private boolean denied(String permission, int code) {
    boolean denied = context.checkCallingOrSelfPermission("android.permission." + permission) != 0;
    for (TRTCCloudListener l : denied ? listeners : List.<TRTCCloudListener>of()) {
      if (code < 0) l.onError(code, permission + " not authorized", null); else l.onWarning(code, permission + " not authorized", null);
    }
    return denied;
  }
  private void render() {
    if (preview != null) preview.setContentDescription((front ? "front" : "back") + " camera" + (audio ? ", microphone on" : ""));
    remoteViews.forEach((userId, view) -> view.setContentDescription(userId + (muted ? ", muted" : "")));
  }

  public void enterRoom(TRTCCloudDef.TRTCParams param, int scene) {
    params = param;
    for (TRTCCloud other : clients) if (other != this && other.anchor() && other.params.roomId == param.roomId) listeners.forEach(l -> l.onRemoteUserEnterRoom(other.params.userId));
    if (anchor()) tellRoom(true);
  }
  public void switchRole(int role) {
    if (anchor() != (role == TRTCCloudDef.TRTCRoleAnchor)) tellRoom(!anchor());
    if (params != null) params.role = role;
  }
  public void exitRoom() { if (anchor()) tellRoom(false); params = null; }
  public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) { if (!denied("CAMERA", -1314)) { preview = view; getDeviceManager().switchCamera(frontCamera); } }
  public void stopLocalPreview() { if (preview != null) preview.setContentDescription(null); preview = null; }
  public TXDeviceManager getDeviceManager() { return frontCamera -> { front = frontCamera; render(); return 0; }; }
  public void startRemoteView(String userId, int streamType, TXCloudVideoView view) { remoteViews.put(userId, view); render(); }
  public void stopRemoteView(String userId, int streamType) { Optional.ofNullable(remoteViews.remove(userId)).ifPresent(v -> v.setContentDescription(null)); }
  public void startLocalAudio(int quality) { if (!denied("RECORD_AUDIO", 1203)) { audio = true; render(); } }
  public void stopLocalAudio() { audio = false; render(); }
  public void muteAllRemoteAudio(boolean mute) { muted = mute; render(); }
}
