// Stand-in for Tencent's IM SDK.
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberInfo {
  String userID, nickName;
  public String getUserID() { return userID; }
  public String getNickName() { return nickName; }
}
