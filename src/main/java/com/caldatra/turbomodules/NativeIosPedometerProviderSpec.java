/*
 * Abstract TurboModule contract exposed as "NativeIosPedometerProvider". Query methods answer
 * through a Promise, configure returns nothing, and the two final emit helpers let subclasses push
 * events to JavaScript. Events travel through the inherited mEventEmitterCallback under fixed
 * event names.
 */
package com.caldatra.turbomodules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeIosPedometerProviderSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeIosPedometerProvider";

  public NativeIosPedometerProviderSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * optionFlags arrives as a JavaScript array, and the enabled flag applies to the whole call.
   */
  @ReactMethod
  public abstract void configure(ReadableArray optionFlags, boolean enabled);

  /**
   * The date bounds arrive as strings; any parsing is left to the subclass.
   */
  @ReactMethod
  public abstract void getFitnessData(String fromDate, String toDate, Promise promise);

  /**
   * limit is a double because JavaScript numbers cross the bridge as doubles.
   */
  @ReactMethod
  public abstract void getStepCountSamples(String fromDate, String toDate, double limit, Promise promise);

  @ReactMethod
  public abstract void getTodaySteps(Promise promise);

  @ReactMethod
  public abstract void requestHKAuthorization(Promise promise);

  /**
   * Final so every subclass sends the same event name, which JavaScript listeners must match
   * exactly.
   */
  protected final void emitOnStepsResultChanged(ReadableMap value) {
    mEventEmitterCallback.invoke("onStepsResultChanged", value);
  }

  /**
   * Sends the step count as a String payload under the "onStepCountChanged" name.
   */
  protected final void emitOnStepCountChanged(String value) {
    mEventEmitterCallback.invoke("onStepCountChanged", value);
  }
}
