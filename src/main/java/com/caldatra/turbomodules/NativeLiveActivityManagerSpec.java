/*
 * Abstract TurboModule contract exposed as "NativeLiveActivityManager". Getters and activity
 * operations answer asynchronously through a Promise. The store and clear methods return nothing,
 * so callers cannot await them. Subclasses push token changes to JavaScript through the final emit
 * helper.
 */
package com.caldatra.turbomodules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeLiveActivityManagerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeLiveActivityManager";

  public NativeLiveActivityManagerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Like the other clear method, this takes no Promise, so JavaScript gets no confirmation.
   */
  @ReactMethod
  public abstract void clearLastUploadedAuthorizationSettings();

  @ReactMethod
  public abstract void clearLastUploadedPushToStartToken();

  /**
   * activityId selects the target; success or failure reaches JavaScript only through the promise.
   */
  @ReactMethod
  public abstract void endActivity(String activityId, Promise promise);

  @ReactMethod
  public abstract void endAllActivities(Promise promise);

  @ReactMethod
  public abstract void getActivityState(String activityId, Promise promise);

  @ReactMethod
  public abstract void getAuthorizationStatus(Promise promise);

  @ReactMethod
  public abstract void getFrequentPushesEnabled(Promise promise);

  @ReactMethod
  public abstract void getLastUploadedAuthorizationSettings(Promise promise);

  @ReactMethod
  public abstract void getLastUploadedPushToStartToken(Promise promise);

  @ReactMethod
  public abstract void getPushToStartToken(Promise promise);

  @ReactMethod
  public abstract void getUpdateToken(String activityId, Promise promise);

  @ReactMethod
  public abstract void isAnyActivityVisible(Promise promise);

  /**
   * Both flags are taken as one call; there is no return value or Promise.
   */
  @ReactMethod
  public abstract void storeLastUploadedAuthorizationSettings(boolean activitiesEnabled, boolean frequentPushesEnabled);

  /**
   * Fire-and-forget string setter with no completion signal.
   */
  @ReactMethod
  public abstract void storeLastUploadedPushToStartToken(String type);

  /**
   * Final, so the event name stays fixed at "onPushToStartTokenUpdated" for JavaScript listeners.
   */
  protected final void emitOnPushToStartTokenUpdated(String value) {
    mEventEmitterCallback.invoke("onPushToStartTokenUpdated", value);
  }
}
