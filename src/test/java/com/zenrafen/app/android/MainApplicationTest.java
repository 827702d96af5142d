/*
 * Runs the native side under Robolectric. TRTCManager from MyReactPackage acts as the anchor
 * through promise calls, and a second TRTCLiveRoom acts as another member. V2TIMManager keeps
 * groups in a static map shared across tests, so each test takes a new room id. JS emits and
 * member delegate calls are recorded as strings and asserted in order.
 */
package com.zenrafen.app.android;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.facebook.react.bridge.*;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.facebook.react.uimanager.ThemedReactContext;
import com.mixpush.core.*;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.trtc.TRTCCloud;
import com.zenrafen.app.android.trtc.*;
import com.zenrafen.app.android.trtc.TRTCLiveRoomDef.*;

import java.io.*;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.*;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

// A TRTCLiveRoom on its own SDK clients is another member's phone.
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {
  /**
   * Fails the test, with the message as assertion text, whenever a member call reports a non-zero
   * code.
   */
  private static final TRTCLiveRoomCallback.ActionCallback OK = (code, msg) -> assertEquals(msg, 0, code);
  /**
   * Only ever incremented, because groups outlive each test; starting at 100 keeps clear of ids 1
   * and 1234 used elsewhere.
   */
  private static int roomId = 100;
  private final Application app = RuntimeEnvironment.getApplication();
  private final ReactApplicationContext context = new ReactApplicationContext(app);
  /**
   * jsEvents holds "name {sorted data}"; memberEvents holds the method name and arguments, with
   * users shown by name.
   */
  private final List<String> jsEvents = recordJs(context), memberEvents = new ArrayList<>();
  /**
   * Its own TRTC and IM clients make it a separate user beside the anchor.
   */
  private final TRTCLiveRoom member = new TRTCLiveRoom(app, new TRTCCloud(app), new V2TIMManager());
  private final MyReactPackage reactPackage = new MyReactPackage();
  private final List<NativeModule> modules = reactPackage.createNativeModules(context);
  private final TRTCManager trtc = (TRTCManager) modules.get(0);

  private static List<String> recordJs(ReactApplicationContext context) {
    List<String> events = new ArrayList<>();
    // A TreeMap prints keys sorted, so expected strings don't depend on map order; every payload
    // must be a Map.
    context.jsModule = (RCTDeviceEventEmitter) (name, data) -> events.add(name + " " + new TreeMap<>((Map<?, ?>) data));
    return events;
  }

  /**
   * Gives the resolved value, "code: message" on reject, or "pending" if nothing settled before
   * returning.
   */
  private static String call(Consumer<Promise> call) {
    String[] result = {"pending"};
    call.accept(new Promise() {
      public void resolve(Object value) { result[0] = String.valueOf(value); }
      public void reject(String code, String message) { result[0] = code + ": " + message; }
    });
    return result[0];
  }

  /**
   * First value Integer or String, then string pairs: map("roomId", 5, "roomName", "live") gives
   * {roomId=5, roomName=live}.
   */
  private static ReadableMap map(String key, Object value, String... more) {
    WritableMap map = Arguments.createMap();
    if (value instanceof Integer) map.putInt(key, (Integer) value); else map.putString(key, (String) value);
    for (int i = 0; i < more.length; i += 2) map.putString(more[i], more[i + 1]);
    return map;
  }

  /**
   * Calls the installed receiver as the push platform would on a click, with a fixed body,
   * platform "mi" and payload "{}".
   */
  private void click(String title) {
    MixPushClient.getInstance().getPushReceiver().onNotificationMessageClicked(app, new MixPushMessage(title, "body", "mi", "{}"));
  }

  @Before
  public void start() {
    shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO);
    // The anchor is "anchor" named Anna and the member "member" named Mia, which is how the
    // recorded events tell them apart.
    call(p -> trtc.init(map("userId", "anchor", "userSig", "sig"), p));
    call(p -> trtc.setProfile(map("userName", "Anna", "userAvatar", "anna.png"), p));
    member.setDelegate((TRTCLiveRoomDelegate) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {TRTCLiveRoomDelegate.class},
        (proxy, method, args) -> memberEvents.add(method.getName() + Arrays.stream(args)
            .map(arg -> " " + (arg instanceof TRTCLiveUserInfo ? ((TRTCLiveUserInfo) arg).userName : arg))
            .collect(Collectors.joining()))));
    member.login(1400517745, "member", "sig", new TRTCLiveRoomConfig(false, ""), OK);
    member.setSelfProfile("Mia", "mia.png", OK);
  }

  @Test
  public void sessionRoomsAndMemberCount() throws Exception {
    // getMethod throws if either signature is absent, and both must carry @ReactMethod.
    assertTrue(TRTCManager.class.getMethod("addListener", String.class).isAnnotationPresent(ReactMethod.class)
        && TRTCManager.class.getMethod("removeListeners", Integer.class).isAnnotationPresent(ReactMethod.class));
    // An empty signature fails the IM login; the code and text reach the promise unchanged.
    assertEquals("6017: userID and userSig are required", call(p -> trtc.init(map("userId", "anchor", "userSig", ""), p)));
    assertEquals("10010: group 1 not found", call(p -> trtc.enterRoom(map("roomId", 1), p)));
    call(p -> trtc.createRoom(map("roomId", ++roomId, "roomName", "live"), p));
    // The creator alone counts 1, the joined member makes 2, and once dismissed the room resolves
    // 0 instead of rejecting.
    assertEquals("1", call(p -> trtc.getOnlineCount(roomId, p)));
    member.enterRoom(roomId, OK);
    assertEquals("2", call(p -> trtc.getOnlineCount(roomId, p)));
    call(trtc::destroyRoom);
    assertEquals("0", call(p -> trtc.getOnlineCount(roomId, p)));
    // The member only hears of the dismissal; the anchor never published, so no anchor entered
    // TRTC.
    assertEquals(List.of("onRoomDestroy " + roomId), memberEvents);
    call(trtc::logout);
    assertEquals("6014: not logged in", call(p -> trtc.createRoom(map("roomId", 1, "roomName", "live"), p)));
  }

  @Test
  public void audienceSeesAnchorsAndAnchorsSeeTheAudience() {
    member.createRoom(++roomId, new TRTCCreateRoomParam(), OK);
    member.startPublish("member-stream", OK);
    call(p -> trtc.enterRoom(map("roomId", roomId), p));
    call(p -> trtc.startPublish(map("steamId", "anchor-stream"), p));
    call(trtc::stopPublish);
    member.stopPublish(OK);
    call(trtc::exitRoom);
    // JS sees the member only as a TRTC anchor; the member sees Anna first as audience, then as
    // anchor while publishing, and the reverse on leaving.
    assertEquals(List.of("onAnchorEnter {userId=member}", "onAnchorExit {userId=member}"), jsEvents);
    assertEquals(List.of("onAudienceEnter Anna", "onAnchorEnter anchor", "onAnchorExit anchor", "onAudienceExit Anna"), memberEvents);
  }

  // The only test that mounts a video view, so none is mounted when it starts.
  @Test
  public void previewPlayAndDevicesDrawIntoTheLatestMountedView() {
    // Without a view, both reject with this code.
    assertEquals("_1: video view error.", call(trtc::startPreview));
    assertEquals("_1: video view error.", call(p -> trtc.startPlay(map("userId", "member"), p)));
    TRTCViewManager views = (TRTCViewManager) reactPackage.createViewManagers(context).get(0);
    ThemedReactContext themed = new ThemedReactContext(app);
    // Two views are created; all drawing below must land in the second, since TRTCVideoView keeps
    // only the latest.
    TRTCVideoView first = views.createViewInstance(themed), latest = views.createViewInstance(themed);
    shadowOf(app).denyPermissions(CAMERA, RECORD_AUDIO);
    call(trtc::startPreview);
    trtc.startLocalAudio();
    // With permissions denied, the missing camera reaches JS as an error and the missing
    // microphone as a warning.
    assertEquals(List.of("onError {code=-1314, message=CAMERA not authorized}", "onWarning {code=1203, message=RECORD_AUDIO not authorized}"), jsEvents);
    shadowOf(app).grantPermissions(CAMERA, RECORD_AUDIO);
    call(trtc::startPreview);
    trtc.switchCamera();
    trtc.startLocalAudio();
    // The view's content description shows its state: one switch from the front default gives the
    // back camera, and local audio adds the microphone.
    assertEquals("back camera, microphone on", latest.getContentDescription());
    trtc.stopLocalAudio();
    assertEquals("back camera", latest.getContentDescription());
    trtc.stopPreview();
    assertNull(latest.getContentDescription());
    call(p -> trtc.startPlay(map("userId", "member"), p));
    trtc.muteAllRemoteAudio(true);
    // Playing a remote user shows that user, and muting remote audio adds "muted".
    assertEquals("member, muted", latest.getContentDescription());
    call(p -> trtc.stopPlay(map("userId", "member"), p));
    assertNull(latest.getContentDescription());
    assertNull(first.getContentDescription());
  }

  @Test
  public void messagesReachTheOthersNotTheSender() {
    call(p -> trtc.createRoom(map("roomId", ++roomId, "roomName", "live"), p));
    member.enterRoom(roomId, OK);
    call(p -> trtc.sendRoomTextMsg(map("text", "hi"), p));
    // The text holds a line break yet arrives whole, because only the first break separates
    // command from message.
    call(p -> trtc.sendRoomCustomMsg(map("command", "like", "text", "a\nb"), p));
    member.sendRoomTextMsg("hello", OK);
    member.sendRoomCustomMsg("gift", "rose", OK);
    member.exitRoom(OK);
    // Nobody hears their own messages: the member gets only Anna's two, and JS gets only Mia's
    // two, between her entry and exit.
    assertEquals(List.of("onRecvRoomTextMsg hi Anna", "onRecvRoomCustomMsg like a\nb Anna"), memberEvents);
    assertEquals(List.of("onAudienceEnter {userId=member, userName=Mia}", "onRecvRoomTextMsg {message=hello, userId=member, userName=Mia}",
        "onRecvRoomCustomMsg {command=gift, message=rose, userId=member, userName=Mia}", "onAudienceExit {userId=member, userName=Mia}"), jsEvents);
  }

  @Test
  public void clickedNotificationOpensTheAppAndReachesJsOnceJsRegisters() {
    // A click before JS registers opens the main activity but emits nothing yet.
    click("early");
    assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    assertEquals(List.of(), jsEvents);
    MyPushModule push = (MyPushModule) modules.get(1);
    // Across repeated registers, each click reaches JS exactly once, the early one first.
    push.register();
    push.register();
    click("late");
    push.register();
    assertEquals(List.of("onReceiveNotification {description=body, payload={}, platform=mi, title=early}",
        "onReceiveNotification {description=body, payload={}, platform=mi, title=late}"), jsEvents);
  }

  @Test
  public void appFilesAreSharedAsContentUris() throws Exception {
    File file = new File(app.getFilesDir(), "note.txt");
    Files.writeString(file.toPath(), "shared");
    // Resolving and reading the URI shows that a provider with this authority is declared and
    // serves files under getFilesDir.
    Uri uri = FileProvider.getUriForFile(app, "com.zenrafen.app.android.fileprovider", file);
    try (InputStream in = app.getContentResolver().openInputStream(uri)) {
      assertArrayEquals("shared".getBytes(), in.readAllBytes());
    }
  }

  // The start, not a test: surefire runs no nested class.
  @RunWith(RobolectricTestRunner.class)
  public static class Example {
    @Test
    public void run() {
      Application app = RuntimeEnvironment.getApplication();
      ReactApplicationContext context = new ReactApplicationContext(app);
      List<String> events = recordJs(context);
      MyReactPackage reactPackage = new MyReactPackage();
      TRTCManager trtc = (TRTCManager) reactPackage.createNativeModules(context).get(0);
      ((TRTCViewManager) reactPackage.createViewManagers(context).get(0)).createViewInstance(new ThemedReactContext(app));
      System.out.println("init: " + call(p -> trtc.init(map("userId", "anna", "userSig", "sig"), p)));
      System.out.println("startPreview: " + call(trtc::startPreview));
      System.out.println("createRoom 1234: " + call(p -> trtc.createRoom(map("roomId", 1234, "roomName", "live"), p)));
      System.out.println("startPublish: " + call(p -> trtc.startPublish(map("steamId", "anna-1234"), p)));
      System.out.println("getOnlineCount 1234: " + call(p -> trtc.getOnlineCount(1234, p)));
      System.out.println("events: " + events);
    }
  }
}
