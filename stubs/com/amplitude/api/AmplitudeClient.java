// Stand-in for the Amplitude analytics client: records the user id, the device id and each event
// (name and properties) instead of sending them.
package com.amplitude.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

public class AmplitudeClient {
  private String userId;
  private String deviceId;
  private final List<Object[]> events = new CopyOnWriteArrayList<>();

  public AmplitudeClient setUserId(String userId) {
    this.userId = userId;
    return this;
  }

  public AmplitudeClient setDeviceId(String deviceId) {
    this.deviceId = deviceId;
    return this;
  }

  public String getUserId() {
    return userId;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public void logEvent(String eventType) {
    logEvent(eventType, null);
  }

  public void logEvent(String eventType, JSONObject eventProperties) {
    events.add(new Object[] {eventType, eventProperties});
  }

  /** Each logged event as {name, properties or null}. */
  public List<Object[]> getLoggedEvents() {
    return events;
  }
}
