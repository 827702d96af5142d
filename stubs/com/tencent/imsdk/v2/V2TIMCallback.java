// Stand-in for Tencent's IM SDK.
package com.tencent.imsdk.v2;

public interface V2TIMCallback { void onSuccess(); void onError(int code, String desc); }
