// Stand-in for Tencent's IM SDK.
package com.tencent.imsdk.v2;

/**
 * The real listener also has C2C callbacks.
 */
public abstract class V2TIMSimpleMsgListener {
  public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {}
  public void onRecvGroupCustomMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, byte[] customData) {}
}
