// Stand-in for Tencent's IM SDK.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
  String nickName;
  public void setNickname(String nickName) { this.nickName = nickName; }
  public void setFaceUrl(String faceUrl) {}
}
