/*
 * Abstract TurboModule contract exposed as "NativeWidgetTimelineManager". The three refresh
 * methods return nothing and take no Promise. requestPinWidget answers through a Promise, and
 * readLastKnownSteps returns a nullable map synchronously.
 */
package com.caldatra.turbomodules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeWidgetTimelineManagerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeWidgetTimelineManager";

  public NativeWidgetTimelineManagerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Like refresh and refreshAll, this is fire-and-forget with no completion signal.
   */
  @ReactMethod
  public abstract void refreshAllIfNeeded();

  /**
   * kind is passed through as a plain string.
   */
  @ReactMethod
  public abstract void refresh(String kind);

  @ReactMethod
  public abstract void refreshAll();

  /**
   * placement is a plain string, and the outcome reaches JavaScript through the promise.
   */
  @ReactMethod
  public abstract void requestPinWidget(String placement, Promise promise);

  /**
   * Blocking synchronous call that may return null, which JavaScript receives as null instead of
   * an object.
   */
  @Nullable
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap readLastKnownSteps();
}
