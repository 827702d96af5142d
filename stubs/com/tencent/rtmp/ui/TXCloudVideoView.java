// Stand-in for Tencent's TRTC SDK.
package com.tencent.rtmp.ui;

public class TXCloudVideoView extends android.widget.FrameLayout { public TXCloudVideoView(android.content.Context context) { super(context); } }
