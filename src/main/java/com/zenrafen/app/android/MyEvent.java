/*
 * Event object carried on EventBus. It pairs an event name with a React Native map of data, which
 * starts empty when none is given.
 */
package com.zenrafen.app.android;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

public class MyEvent {
  public String name;
  public WritableMap data;

  public MyEvent (String name) {
    this.name = name;
    this.data = Arguments.createMap();
  }
  public MyEvent (String name, WritableMap data) {
    this.name = name;
    this.data = data;
  }
}
