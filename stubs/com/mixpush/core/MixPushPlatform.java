// Stand-in for MixPush.
package com.mixpush.core;

public class MixPushPlatform {}
