/*
 * Wraps one TRTCCloud and one V2TIMManager into a live room. Each room operation runs its IM call
 * first, and only on success updates the cached ids and enters or leaves TRTC. Listeners attached
 * in the constructor forward TRTC and IM events to the single delegate. Calls must come in order:
 * login fills the ids TRTC entry needs, and createRoom or enterRoom sets the room id that later
 * calls reuse.
 */
package com.zenrafen.app.android.trtc;

import static com.tencent.trtc.TRTCCloudDef.*;

import android.content.Context;
import android.os.Bundle;

import com.tencent.imsdk.v2.*;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.*;
import com.zenrafen.app.android.trtc.TRTCLiveRoomCallback.*;
import com.zenrafen.app.android.trtc.TRTCLiveRoomDef.*;

import java.nio.charset.StandardCharsets;
import java.util.*;

// The room is the IM group named by its id (members, profiles, messages) and the TRTC room of that id (audio, video).
public class TRTCLiveRoom {
  private static TRTCLiveRoom sInstance;

  private final Context mContext;
  private final TRTCCloud mTRTCCloud;
  private final V2TIMManager mIMManager;
  /**
   * Must be set before any SDK event arrives, since every listener calls it without a check.
   */
  private TRTCLiveRoomDelegate mDelegate;
  private int mSdkAppId;
  private String mUserId;
  private String mUserSig;
  /**
   * Set only on a successful createRoom or enterRoom and never cleared, so after exitRoom it still
   * names the last room.
   */
  private int mRoomId;
  private boolean mInTRTCRoom;
  /**
   * The side currently requested; switchCamera passes its negation, so the first switch from the
   * default selects the back camera.
   */
  private boolean mFrontCamera = true;

  /**
   * Synchronized so that concurrent first calls build one instance; later calls ignore their
   * context.
   */
  public static synchronized TRTCLiveRoom sharedInstance(Context context) {
    if (sInstance == null) sInstance = new TRTCLiveRoom(context, TRTCCloud.sharedInstance(context), V2TIMManager.getInstance());
    return sInstance;
  }

  public TRTCLiveRoom(Context context, TRTCCloud trtcCloud, V2TIMManager imManager) {
    mContext = context;
    mTRTCCloud = trtcCloud;
    mIMManager = imManager;
    mTRTCCloud.addListener(new TRTCCloudListener() {
      @Override public void onError(int errCode, String errMsg, Bundle extraInfo) { mDelegate.onError(errCode, errMsg); }
      @Override public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) { mDelegate.onWarning(warningCode, warningMsg); }
      // Remote TRTC users are reported as anchors; audience presence comes only from IM group
      // membership.
      @Override public void onRemoteUserEnterRoom(String userId) { mDelegate.onAnchorEnter(userId); }
      @Override public void onRemoteUserLeaveRoom(String userId, int reason) { mDelegate.onAnchorExit(userId); }
    });
    mIMManager.addSimpleMsgListener(new V2TIMSimpleMsgListener() {
      @Override public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) { mDelegate.onRecvRoomTextMsg(text, userInfo(sender)); }
      @Override
      public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {
        // Limit 2 splits at the first line break only: "like\na\nb" gives command "like" and
        // message "a\nb". Data with no line break yields one element, and reading index 1 then
        // throws.
        String[] cmdAndMessage = new String(customData, StandardCharsets.UTF_8).split("\n", 2);
        mDelegate.onRecvRoomCustomMsg(cmdAndMessage[0], cmdAndMessage[1], userInfo(sender));
      }
    });
    mIMManager.setGroupListener(new V2TIMGroupListener() {
      @Override
      public void onMemberEnter(String groupID, List<V2TIMGroupMemberInfo> memberList) {
        memberList.forEach(member -> mDelegate.onAudienceEnter(userInfo(member)));
      }
      @Override public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) { mDelegate.onAudienceExit(userInfo(member)); }
      // Leaves TRTC before notifying, so the session is already closed when onRoomDestroy runs.
      @Override public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) { exitTRTCRoom(); mDelegate.onRoomDestroy(groupID); }
    });
  }

  private static TRTCLiveUserInfo userInfo(V2TIMGroupMemberInfo member) {
    TRTCLiveUserInfo userInfo = new TRTCLiveUserInfo();
    userInfo.userId = member.getUserID();
    userInfo.userName = member.getNickName();
    return userInfo;
  }

  /**
   * One type fits both SDK callback shapes, covering plain calls such as joinGroup and value calls
   * such as createGroup.
   */
  private interface IMCallback<T> extends V2TIMCallback, V2TIMValueCallback<T> {}

  /**
   * The hook runs before the caller hears 0 and "success", so state it sets is in place inside
   * that callback. On error the hook is skipped and the SDK's code and text pass through, e.g.
   * 10010 "group 1 not found".
   */
  private static <T> IMCallback<T> imCallback(ActionCallback callback, Runnable onSuccess) {
    return new IMCallback<T>() {
      @Override public void onSuccess() { onSuccess.run(); callback.onCallback(0, "success"); }
      @Override public void onSuccess(T t) { onSuccess(); }
      @Override public void onError(int code, String desc) { callback.onCallback(code, desc); }
    };
  }

  /**
   * Needs login and mRoomId already set; streamId is null when entering as audience.
   */
  private void enterTRTCRoom(int role, String streamId) {
    TRTCParams params = new TRTCParams();
    params.sdkAppId = mSdkAppId;
    params.userId = mUserId;
    params.userSig = mUserSig;
    params.roomId = mRoomId;
    params.role = role;
    params.streamId = streamId;
    mTRTCCloud.enterRoom(params, TRTC_APP_SCENE_LIVE);
    mInTRTCRoom = true;
  }

  private void exitTRTCRoom() {
    mTRTCCloud.exitRoom();
    mInTRTCRoom = false;
  }

  public void setDelegate(TRTCLiveRoomDelegate delegate) { mDelegate = delegate; }

  public void login(int sdkAppId, String userId, String userSig, TRTCLiveRoomConfig config, ActionCallback callback) {
    mIMManager.initSDK(mContext, sdkAppId, new V2TIMSDKConfig(), null);
    // Ids are cached only on IM login success, so a failed login keeps any earlier ones.
    mIMManager.login(userId, userSig, imCallback(callback, () -> {
      mSdkAppId = sdkAppId;
      mUserId = userId;
      mUserSig = userSig;
    }));
  }

  public void logout(ActionCallback callback) { mIMManager.logout(imCallback(callback, () -> {})); }

  public void setSelfProfile(String userName, String avatarURL, ActionCallback callback) {
    V2TIMUserFullInfo info = new V2TIMUserFullInfo();
    info.setNickname(userName);
    info.setFaceUrl(avatarURL);
    mIMManager.setSelfInfo(info, imCallback(callback, () -> {}));
  }

  public void startCameraPreview(boolean isFront, TXCloudVideoView view, ActionCallback callback) {
    mFrontCamera = isFront;
    mTRTCCloud.startLocalPreview(isFront, view);
    callback.onCallback(0, "success");
  }

  public void stopCameraPreview() { mTRTCCloud.stopLocalPreview(); }

  /**
   * Creates only the IM group, with the decimal room id as group id (1234 becomes "1234"); the
   * creator enters TRTC later, in startPublish.
   */
  public void createRoom(int roomId, TRTCCreateRoomParam param, ActionCallback callback) {
    mIMManager.createGroup(V2TIMManager.GROUP_TYPE_AVCHATROOM, String.valueOf(roomId), param.roomName,
        imCallback(callback, () -> mRoomId = roomId));
  }

  /**
   * TRTC is left only after the group is dismissed; a dismiss error keeps the TRTC session.
   */
  public void destroyRoom(ActionCallback callback) {
    mIMManager.dismissGroup(String.valueOf(mRoomId), imCallback(callback, this::exitTRTCRoom));
  }

  /**
   * Joins the group, then enters TRTC as audience without a stream id; a failed join changes
   * nothing.
   */
  public void enterRoom(int roomId, ActionCallback callback) {
    mIMManager.joinGroup(String.valueOf(roomId), "", imCallback(callback, () -> {
      mRoomId = roomId;
      enterTRTCRoom(TRTCRoleAudience, null);
    }));
  }

  public void exitRoom(ActionCallback callback) {
    mIMManager.quitGroup(String.valueOf(mRoomId), imCallback(callback, this::exitTRTCRoom));
  }

  /**
   * After enterRoom the user is already in TRTC as audience, so only the role changes and streamId
   * goes unused. After createRoom, TRTC is entered as anchor with streamId. Audio starts in both
   * cases.
   */
  public void startPublish(String streamId, ActionCallback callback) {
    if (mInTRTCRoom) {
      mTRTCCloud.switchRole(TRTCRoleAnchor);
    } else {
      enterTRTCRoom(TRTCRoleAnchor, streamId);
    }
    startLocalAudio();
    callback.onCallback(0, "success");
  }

  /**
   * Stays in TRTC as audience rather than leaving, so a later startPublish only switches the role
   * back.
   */
  public void stopPublish(ActionCallback callback) {
    stopLocalAudio();
    mTRTCCloud.switchRole(TRTCRoleAudience);
    callback.onCallback(0, "success");
  }

  public void startPlay(String userId, TXCloudVideoView view, ActionCallback callback) {
    mTRTCCloud.startRemoteView(userId, TRTC_VIDEO_STREAM_TYPE_BIG, view);
    callback.onCallback(0, "success");
  }

  public void stopPlay(String userId, ActionCallback callback) {
    mTRTCCloud.stopRemoteView(userId, TRTC_VIDEO_STREAM_TYPE_BIG);
    callback.onCallback(0, "success");
  }

  public void muteAllRemoteAudio(boolean mute) { mTRTCCloud.muteAllRemoteAudio(mute); }

  public void switchCamera() {
    mFrontCamera = !mFrontCamera;
    mTRTCCloud.getDeviceManager().switchCamera(mFrontCamera);
  }

  public void startLocalAudio() { mTRTCCloud.startLocalAudio(TRTC_AUDIO_QUALITY_DEFAULT); }

  public void stopLocalAudio() { mTRTCCloud.stopLocalAudio(); }

  public void sendRoomTextMsg(String message, ActionCallback callback) {
    mIMManager.sendGroupTextMessage(message, String.valueOf(mRoomId), V2TIMMessage.V2TIM_PRIORITY_NORMAL, imCallback(callback, () -> {}));
  }

  // The payload is the command, a line break, then the message.
  public void sendRoomCustomMsg(String cmd, String message, ActionCallback callback) {
    // Mirrors the listener's split, so a line break inside cmd moves it: cmd "a\nb" with message
    // "c" arrives as command "a" and message "b\nc".
    byte[] payload = (cmd + "\n" + message).getBytes(StandardCharsets.UTF_8);
    mIMManager.sendGroupCustomMessage(payload, String.valueOf(mRoomId), V2TIMMessage.V2TIM_PRIORITY_NORMAL, imCallback(callback, () -> {}));
  }

  // Answers once every room has; an unknown room is left out.
  public void getRoomInfos(List<Integer> roomIdList, RoomInfoCallback callback) {
    List<TRTCLiveRoomInfo> list = new ArrayList<>();
    int[] pending = {roomIdList.size()};
    Runnable answered = () -> {
      // Answers on the last reply, success or error. An empty id list never reaches this line, so
      // the callback is never called.
      if (--pending[0] == 0) {
        callback.onCallback(0, "success", list);
      }
    };
    for (Integer roomId : roomIdList) {
      V2TIMManager.getGroupManager().getGroupOnlineMemberCount(String.valueOf(roomId), new V2TIMValueCallback<Integer>() {
        @Override
        public void onSuccess(Integer count) {
          TRTCLiveRoomInfo info = new TRTCLiveRoomInfo();
          info.memberCount = count;
          list.add(info);
          answered.run();
        }

        // Failed rooms still count down, so one unknown room does not hold back the answer.
        @Override public void onError(int code, String desc) { answered.run(); }
      });
    }
  }
}
