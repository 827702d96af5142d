// Stand-in for MixPush.
package com.mixpush.core;

public class MixPushMessage {
  private final String title, description, platform, payload;
  public MixPushMessage(String title, String description, String platform, String payload) { this.title = title; this.description = description; this.platform = platform; this.payload = payload; }
  public String getTitle() { return title; }
  public String getDescription() { return description; }
  public String getPlatform() { return platform; }
  public String getPayload() { return payload; }
}
