/*
 * Exposes a live-room object to React Native JavaScript as the native module named TRTC.
 * Promise-based methods read their arguments from a map, call the matching live-room operation,
 * and turn its callback into resolve on code 0 or into reject with the code as a string. Room
 * events flow the other way: the delegate installed by init turns selected callbacks into device
 * events that carry a map. init must run before any other method, because it is the only place
 * mLiveRoom is assigned, and the video methods also need a TRTCVideoView instance to exist.
 */
package com.zenrafen.app.android.trtc;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class TRTCManager extends ReactContextBaseJavaModule {

    /**
     * Set by the first init call and reused after that; it is null until then, so every other
     * method depends on init having run.
     */
    public TRTCLiveRoom mLiveRoom = null;
    /**
     * Kept so init can hand the application context to sharedInstance.
     */
    private ReactApplicationContext _context = null;

    public TRTCManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this._context = reactContext;
    }

    /**
     * 向 rn 发送信号
     *
     * @ eventName： 事件名称
     */
    private void sendEvent(String eventName) {
        // Emits an empty map, so listeners receive an object with no fields rather than null.
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, Arguments.createMap());
    }

    /**
     * 向 rn 发送信号
     *
     * @ eventName： 事件名称
     * @ params 附属信息
     */
    private void sendEvent(String eventName, WritableMap params) {
        // Goes through the device event emitter, so JS receives a global event keyed by eventName
        // with params as the delegate built it.
        getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * 监听事件机制 当有事件发生的时候 通知 rn
     */
    private TRTCLiveRoomDelegate mDelegate = new TRTCLiveRoomDelegate () {

        // Each forwarded callback builds a fresh map and emits it under its own name; for example
        // onError(-1, "x") reaches JS as onError with {code: -1, message: "x"}.
        @Override
        public void onError(int code, String msg) {
            WritableMap params = Arguments.createMap();
            params.putInt("code", code);
            params.putString("message", msg);
            sendEvent("onError", params);
        }

        // Debug lines are dropped, not forwarded.
        @Override
        public void onDebugLog(String line) {
        }

        @Override
        public void onWarning(int code, String msg) {
            WritableMap params = Arguments.createMap();
            params.putInt("code", code);
            params.putString("message", msg);
            sendEvent("onWarning", params);
        }

        @Override
        public void onRoomDestroy(String roomId) {
            WritableMap params = Arguments.createMap();
            params.putString("roomId", roomId);
            sendEvent("onRoomDestroy", params);
        }

        @Override
        public void onAnchorEnter(String userId) {
            WritableMap params = Arguments.createMap();
            params.putString("userId", userId);
            sendEvent("onAnchorEnter", params);
        }

        @Override
        public void onAnchorExit(String userId) {
            WritableMap params = Arguments.createMap();
            params.putString("userId", userId);
            sendEvent("onAnchorExit", params);
        }

        // Only userId and userName are taken from the user info; its other fields are not passed
        // on.
        @Override
        public void onAudienceEnter(TRTCLiveRoomDef.TRTCLiveUserInfo trtcLiveUserInfo) {
            WritableMap params = Arguments.createMap();
            params.putString("userId", trtcLiveUserInfo.userId);
            params.putString("userName", trtcLiveUserInfo.userName);
            sendEvent("onAudienceEnter", params);
        }

        @Override
        public void onAudienceExit(TRTCLiveRoomDef.TRTCLiveUserInfo trtcLiveUserInfo) {
            WritableMap params = Arguments.createMap();
            params.putString("userId", trtcLiveUserInfo.userId);
            params.putString("userName", trtcLiveUserInfo.userName);
            sendEvent("onAudienceExit", params);
        }

        // This handler and the next three (kick-out, PK request, PK quit) have empty bodies, so JS
        // never hears these events.
        @Override
        public void onRequestJoinAnchor(TRTCLiveRoomDef.TRTCLiveUserInfo trtcLiveUserInfo, String reason, int timeout) {}

        @Override
        public void onKickoutJoinAnchor() {}

        @Override
        public void onRequestRoomPK(TRTCLiveRoomDef.TRTCLiveUserInfo trtcLiveUserInfo, int timeout) {}

        @Override
        public void onQuitRoomPK() {}

        // The sender's userId and userName are flattened into the same map as the message.
        @Override
        public void onRecvRoomTextMsg(String message, TRTCLiveRoomDef.TRTCLiveUserInfo trtcLiveUserInfo) {
            WritableMap params = Arguments.createMap();
            params.putString("message", message);
            params.putString("userId", trtcLiveUserInfo.userId);
            params.putString("userName", trtcLiveUserInfo.userName);
            sendEvent("onRecvRoomTextMsg", params);
        }

        // The command travels under the key command, not cmd, so JS must read that name.
        @Override
        public void onRecvRoomCustomMsg(String cmd, String message, TRTCLiveRoomDef.TRTCLiveUserInfo trtcLiveUserInfo) {
            WritableMap params = Arguments.createMap();
            params.putString("command", cmd);
            params.putString("message", message);
            params.putString("userId", trtcLiveUserInfo.userId);
            params.putString("userName", trtcLiveUserInfo.userName);
            sendEvent("onRecvRoomCustomMsg", params);
        }

        // Room info changes are not forwarded.
        @Override
        public void onRoomInfoChange(TRTCLiveRoomDef.TRTCLiveRoomInfo trtcLiveRoomInfo) {}
    };

    // 登录
    @ReactMethod
    public void init(final ReadableMap args, final Promise promise) {
        // Repeated init calls reuse the same room and do not set the delegate again, but login
        // still runs on every call.
        if (this.mLiveRoom == null) {
            this.mLiveRoom = TRTCLiveRoom.sharedInstance(this._context);
            this.mLiveRoom.setDelegate(this.mDelegate);
        }

        // The same fixed config goes into every login and none of it comes from args.
        TRTCLiveRoomDef.TRTCLiveRoomConfig config = new TRTCLiveRoomDef.TRTCLiveRoomConfig(false, "");

        String userId = args.getString("userId");
        String userSig = args.getString("userSig");
        // The numeric first argument is fixed here; only userId and userSig come from JS.
        this.mLiveRoom.login(
                1400517745,
                userId,
                userSig,
                config,
                new TRTCLiveRoomCallback.ActionCallback() {
                    @Override
                    public void onCallback(int code, String msg) {
                        if (code == 0) {
                            promise.resolve(null);
                        } else {
                            // The error code becomes a string: code -1 gives reject("-1", msg), so
                            // JS sees "-1" as the error's code.
                            promise.reject("" + code, msg);
                        }
                    }
                }
        );
    }

    // 登出
    @ReactMethod
    public void logout(final Promise promise) {
        // Nothing here clears mLiveRoom, so a later init reuses the same instance and just logs in
        // again.
        this.mLiveRoom.logout(new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    promise.resolve(null);
                } else {
                    promise.reject("" + code, msg);
                }
            }
        });
    }

    // 设置用户信息
    @ReactMethod
    public void setProfile(final ReadableMap args, final Promise promise) {
        String userName = args.getString("userName");
        String userAvatar = args.getString("userAvatar");
        // Both strings go straight into the profile call, and the promise settles only when its
        // callback fires.
        this.mLiveRoom.setSelfProfile(userName, userAvatar, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    promise.resolve(null);
                } else {
                    promise.reject("" + code, msg);
                }
            }
        });
    }

    @ReactMethod
    public void startPreview(final Promise promise) {
        // The view comes from TRTCVideoView, not from args, so one must already be set up; if none
        // is, the call rejects with "_1" and never touches the room.
        TXCloudVideoView videoView = TRTCVideoView.getViewInstance();
        if (videoView == null) {
            promise.reject("_1", "video view error.");
            return;
        }

        // Resolves only once the room reports code 0 for the preview start.
        this.mLiveRoom.startCameraPreview(true, videoView, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    promise.resolve(null);
                } else {
                    promise.reject("" + code, msg);
                }
            }
        });
    }

    @ReactMethod
    public void stopPreview() {
        // No promise, so JS cannot learn whether stopping succeeded.
        this.mLiveRoom.stopCameraPreview();
    }

    // 创建房间
    @ReactMethod
    public void createRoom(final ReadableMap args, final Promise promise) {
        int roomId = args.getInt("roomId");
        String roomName = args.getString("roomName");
        // Only roomName is filled, so the other fields of the param keep their defaults.
        TRTCLiveRoomDef.TRTCCreateRoomParam param = new TRTCLiveRoomDef.TRTCCreateRoomParam();
        param.roomName = roomName;
        mLiveRoom.createRoom(roomId, param, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    promise.resolve(null);
                } else {
                    promise.reject("" + code, msg);
                }
            }
        });
    }

    // 注销房间
    @ReactMethod
    public void destroyRoom(final Promise promise) {
        this.mLiveRoom.destroyRoom(new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    promise.resolve(null);
                } else {
                    promise.reject("" + code, msg);
                }
            }
        });
    }

    //  进入房间
    @ReactMethod
    public void enterRoom(final ReadableMap args, final Promise promise) {
        int roomId = args.getInt("roomId");
        // Entry needs only the numeric id, unlike createRoom, which also takes a name.
        this.mLiveRoom.enterRoom(roomId, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    promise.resolve(null);
                } else {
                    promise.reject("" + code, msg);
                }
            }
        });
    }

    // 退出房间
    @ReactMethod
    public void exitRoom(final Promise promise) {
        // Settles the promise from the room's exit callback, with the same code-0 rule as the
        // other methods.
        this.mLiveRoom.exitRoom(new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    promise.resolve(null);
                } else {
                    promise.reject("" + code, msg);
                }
            }
        });
    }

    // 开始推流
    @ReactMethod
    public void startPublish(final ReadableMap args, final Promise promise) {
        String streamId = args.getString("steamId");
        this.mLiveRoom.startPublish(streamId, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    promise.resolve(null);
                } else {
                    promise.reject("" + code, msg);
                }
            }
        });
    }

    // 停止推流
    @ReactMethod
    public void stopPublish(final Promise promise) {
        // Resolves on code 0 from the room; any other code rejects with that code as a string.
        this.mLiveRoom.stopPublish(new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    promise.resolve(null);
                } else {
                    promise.reject("" + code, msg);
                }
            }
        });
    }

    // 开始拉流
    @ReactMethod
    public void startPlay(final ReadableMap args, final Promise promise) {
        // The view is fetched the same way as in startPreview, and the call rejects with "_1"
        // before any room call when it is missing.
        TXCloudVideoView videoView = TRTCVideoView.getViewInstance();
        if (videoView == null) {
            promise.reject("_1", "video view error.");
            return;
        }
        String userId = args.getString("userId");
        this.mLiveRoom.startPlay(userId, videoView, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    promise.resolve(null);
                } else {
                    promise.reject("" + code, msg);
                }
            }
        });
    }

    @ReactMethod
    public void stopPlay(final ReadableMap args, final Promise promise) {
        // Stopping a remote user needs only the userId, not the view.
        String userId = args.getString("userId");
        this.mLiveRoom.stopPlay(userId, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    promise.resolve(null);
                } else {
                    promise.reject("" + code, msg);
                }
            }
        });
    }

    // 静音所有正在播放的远端流
    @ReactMethod
    public void muteAllRemoteAudio(final boolean mute) {
        // Fire-and-forget: the boolean goes straight to the room and nothing reports back to JS.
        mLiveRoom.muteAllRemoteAudio(mute);
    }

    // 切换摄像头
    @ReactMethod
    public void switchCamera() {
        // No promise, so JS gets no signal if the switch fails.
        mLiveRoom.switchCamera();
    }


    // 恢复本地音频
    @ReactMethod
    public void startLocalAudio() {
        // Fire-and-forget, like stopLocalAudio below.
        mLiveRoom.startLocalAudio();
    }

    // 暂停本地音频
    @ReactMethod
    public void stopLocalAudio() {
        mLiveRoom.stopLocalAudio();
    }

    // 发送文字消息
    @ReactMethod
    public void sendRoomTextMsg(final ReadableMap args, final Promise promise) {
        // The text is read under the key text.
        String text = args.getString("text");
        mLiveRoom.sendRoomTextMsg(text, new TRTCLiveRoomCallback.ActionCallback() {
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    promise.resolve(null);
                } else {
                    promise.reject("" + code, msg);
                }
            }
        });
    }

    // 发送消息（自定义）
    @ReactMethod
    public void sendRoomCustomMsg(final ReadableMap args, final Promise promise) {
        String text = args.getString("text");
        String command = args.getString("command");
        // The map's keys are reordered for the call: command goes first, then text.
        mLiveRoom.sendRoomCustomMsg(command, text, new TRTCLiveRoomCallback.ActionCallback(){
            @Override
            public void onCallback(int code, String msg) {
                if (code == 0) {
                    promise.resolve(null);
                } else {
                    promise.reject("" + code, msg);
                }
            }
        });
    }

    // 获取在线人数
    @ReactMethod
    public void getOnlineCount(final int roomId, final Promise promise) {
        // The room query takes a list, so a one-element list is built from roomId.
        List<Integer> roomIdList = new ArrayList<Integer>();
        roomIdList.add(roomId);
        this.mLiveRoom.getRoomInfos(roomIdList, new TRTCLiveRoomCallback.RoomInfoCallback() {
            @Override
            public void onCallback(int code, String msg, List<TRTCLiveRoomDef.TRTCLiveRoomInfo> list) {
                if (code == 0) {
                    // Only the first info is read, e.g. one info whose memberCount is 12 resolves
                    // 12; an empty list resolves 0 rather than rejecting.
                    if (list.size() != 0) {
                        promise.resolve(list.get(0).memberCount);
                    } else {
                        promise.resolve(0);
                    }
                } else {
                    promise.reject("" + code, msg);
                }
            }
        });
    }

    @Override
    public String getName() {
        // JS finds this module under the name TRTC.
        return "TRTC";
    }

    /**
     * The JS event emitter calls this when subscribing; events are emitted regardless, so nothing
     * is tracked here.
     */
    @ReactMethod
    public void addListener(String eventName) {}

    /**
     * Counterpart to addListener; nothing is tracked, so nothing is removed.
     */
    @ReactMethod
    public void removeListeners(Integer count) {}
}
