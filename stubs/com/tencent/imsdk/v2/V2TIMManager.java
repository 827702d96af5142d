// Stand-in for Tencent's IM SDK and server: groups (owned by their first member) and messages live in this JVM.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.text.TextUtils;
import java.util.*;
import java.util.function.*;

public class V2TIMManager {
  public static final String GROUP_TYPE_AVCHATROOM = "AVChatRoom";
  static final Map<String, List<V2TIMManager>> groups = new HashMap<>();
  private static final V2TIMManager instance = new V2TIMManager();
  private final V2TIMGroupMemberInfo self = new V2TIMGroupMemberInfo();
  private final List<V2TIMSimpleMsgListener> msgListeners = new ArrayList<>();
  private V2TIMGroupListener groupListener;

  public static V2TIMManager getInstance() { return instance; }
  public static V2TIMGroupManager getGroupManager() { return new V2TIMGroupManager(); }
  /**
   * Ignores all arguments and returns true, whereas Tencent's SDK starts its connection here.
   */
  public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) { return true; }
  public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) { msgListeners.add(listener); }
  public void setGroupListener(V2TIMGroupListener listener) { groupListener = listener; }

  private boolean fails(String groupID, BiConsumer<Integer, String> onError) {
    if (self.userID == null) onError.accept(6014, "not logged in");
    else if (groupID != null && !groups.containsKey(groupID)) onError.accept(10010, "group " + groupID + " not found");
    else return false;
    return true;
  }
  private void tellOthers(String groupID, Consumer<V2TIMManager> tell) {
    for (V2TIMManager member : new ArrayList<>(groups.get(groupID))) if (member != this) tell.accept(member);
  }

  public void login(String userID, String userSig, V2TIMCallback callback) {
    // Checks only for a non-empty id and signature and succeeds at once, unlike Tencent's SDK,
    // which verifies the signature with its server.
    if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) callback.onError(6017, "userID and userSig are required");
    else { self.userID = userID; callback.onSuccess(); }
  }
  public void logout(V2TIMCallback callback) { self.userID = null; callback.onSuccess(); }
  public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
    if (!fails(null, callback::onError)) { self.nickName = info.nickName; callback.onSuccess(); }
  }
  public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
    if (fails(null, callback::onError)) return;
    if (groups.putIfAbsent(groupID, new ArrayList<>(List.of(this))) == null) callback.onSuccess(groupID);
    else callback.onError(10021, "group ID " + groupID + " is in use");
  }
  public void joinGroup(String groupID, String message, V2TIMCallback callback) {
    if (fails(groupID, callback::onError)) return;
    if (!groups.get(groupID).contains(this) && groups.get(groupID).add(this)) tellOthers(groupID, m -> m.groupListener.onMemberEnter(groupID, List.of(self)));
    callback.onSuccess();
  }
  public void quitGroup(String groupID, V2TIMCallback callback) {
    if (fails(groupID, callback::onError)) return;
    if (groups.get(groupID).remove(this)) tellOthers(groupID, m -> m.groupListener.onMemberLeave(groupID, self));
    callback.onSuccess();
  }
  public void dismissGroup(String groupID, V2TIMCallback callback) {
    if (fails(groupID, callback::onError)) return;
    if (groups.get(groupID).get(0) != this) { callback.onError(10007, "not the owner of group " + groupID); return; }
    tellOthers(groupID, m -> m.groupListener.onGroupDismissed(groupID, self));
    groups.remove(groupID);
    callback.onSuccess();
  }
  public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
    return send(groupID, callback, (l, msgID) -> l.onRecvGroupTextMessage(msgID, groupID, self, text));
  }
  public String sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
    return send(groupID, callback, (l, msgID) -> l.onRecvGroupCustomMessage(msgID, groupID, self, customData));
  }
  private String send(String groupID, V2TIMValueCallback<V2TIMMessage> callback, BiConsumer<V2TIMSimpleMsgListener, String> deliver) {
    if (fails(groupID, callback::onError)) return null;
    String msgID = UUID.randomUUID().toString();
    // Delivers synchronously to other members in this JVM before the callback; Tencent's SDK goes
    // through its server and answers asynchronously.
    tellOthers(groupID, m -> m.msgListeners.forEach(l -> deliver.accept(l, msgID)));
    callback.onSuccess(new V2TIMMessage());
    return msgID;
  }
}
