// Stand-in for Tencent's TRTC SDK.
package com.tencent.liteav.device;

public interface TXDeviceManager { int switchCamera(boolean frontCamera); }
