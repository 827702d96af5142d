// Stand-in for Tencent's IM SDK.
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {}
