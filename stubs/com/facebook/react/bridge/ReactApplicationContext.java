// Stand-in for React Native; jsModule is the JS side.
package com.facebook.react.bridge;

public class ReactApplicationContext extends android.content.ContextWrapper {
  public JavaScriptModule jsModule;
  public ReactApplicationContext(android.content.Context base) { super(base); }
  public <T extends JavaScriptModule> T getJSModule(Class<T> type) { return type.cast(jsModule); }
}
