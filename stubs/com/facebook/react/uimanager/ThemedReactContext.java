// Stand-in for React Native.
package com.facebook.react.uimanager;

public class ThemedReactContext extends android.content.ContextWrapper { public ThemedReactContext(android.content.Context base) { super(base); } }
