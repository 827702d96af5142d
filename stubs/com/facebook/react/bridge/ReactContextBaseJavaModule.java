// Stand-in for React Native.
package com.facebook.react.bridge;

/**
 * The real class also offers getCurrentActivity.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {
  private final ReactApplicationContext context;
  public ReactContextBaseJavaModule(ReactApplicationContext context) { this.context = context; }
  protected final ReactApplicationContext getReactApplicationContext() { return context; }
}
