// Stand-in for Tencent's IM SDK.
package com.tencent.imsdk.v2;

public class V2TIMMessage { public static final int V2TIM_PRIORITY_NORMAL = 2; }
