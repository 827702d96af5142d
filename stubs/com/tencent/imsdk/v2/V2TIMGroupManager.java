// Stand-in for Tencent's IM SDK.
package com.tencent.imsdk.v2;

public class V2TIMGroupManager {
  public void getGroupOnlineMemberCount(String groupID, V2TIMValueCallback<Integer> callback) {
    // Counts members held in this JVM, not an online count from the IM server.
    if (V2TIMManager.groups.containsKey(groupID)) callback.onSuccess(V2TIMManager.groups.get(groupID).size());
    else callback.onError(10010, "group " + groupID + " not found");
  }
}
