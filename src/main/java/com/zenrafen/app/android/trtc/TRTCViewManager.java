/*
 * Registers TRTCVideoView as a React Native view named TRTCVideoView and creates a new instance
 * each time JS asks for one.
 */
package com.zenrafen.app.android.trtc;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * 视频播放类
 */
public class TRTCViewManager extends SimpleViewManager<TRTCVideoView> {

    ReactApplicationContext mCallerContext;
    public TRTCViewManager(ReactApplicationContext reactContext) {
        mCallerContext = reactContext;
    }

    @Override
    public String getName() {
        // JS must use this exact name to render the view.
        return "TRTCVideoView";
    }

    @Override
    public  TRTCVideoView createViewInstance(ThemedReactContext context) {
        return new TRTCVideoView(context);
    }
}
