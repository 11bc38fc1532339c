/*
 * Abstract TurboModule contract exposed as "NativeWidgetAnalyticsManager". Stored widget info is
 * read synchronously, current info is fetched asynchronously through a Promise, and the variant
 * setter returns nothing.
 */
package com.caldatra.turbomodules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeWidgetAnalyticsManagerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeWidgetAnalyticsManager";

  public NativeWidgetAnalyticsManagerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Blocking synchronous call that returns its array immediately, unlike fetchCurrentWidgetInfo,
   * which settles a promise later.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableArray getStoredWidgetInfo();

  /**
   * The result reaches JavaScript only when the subclass settles the promise.
   */
  @ReactMethod
  public abstract void fetchCurrentWidgetInfo(Promise promise);

  /**
   * Fire-and-forget string setter with no confirmation.
   */
  @ReactMethod
  public abstract void setWidgetExpandedStateVariant(String variant);
}
