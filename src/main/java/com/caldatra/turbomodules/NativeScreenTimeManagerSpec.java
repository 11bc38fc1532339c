/*
 * Abstract TurboModule contract exposed as "NativeScreenTimeManager". Most operations report
 * completion through a Promise. getAuthorizationStatus is the only blocking synchronous call, and
 * writeStepData returns nothing.
 */
package com.caldatra.turbomodules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeScreenTimeManagerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeScreenTimeManager";

  public NativeScreenTimeManagerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * familyActivitySelectionId is passed through as a plain string, and the outcome arrives through
   * the promise.
   */
  @ReactMethod
  public abstract void applyRestrictions(String familyActivitySelectionId, Promise promise);

  @ReactMethod
  public abstract void cancelDeviceActivity(Promise promise);

  /**
   * The only synchronous method here; it returns its status string immediately and blocks the
   * JavaScript thread while it runs.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String getAuthorizationStatus();

  @ReactMethod
  public abstract void removeRestrictions(Promise promise);

  @ReactMethod
  public abstract void requestAuthorization(Promise promise);

  @ReactMethod
  public abstract void scheduleDeviceActivity(Promise promise);

  /**
   * Fire-and-forget; both values arrive as JavaScript doubles, and no result is reported.
   */
  @ReactMethod
  public abstract void writeStepData(double avgPace, double steps);
}
