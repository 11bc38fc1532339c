/*
 * Abstract TurboModule contract exposed to JavaScript as "NativeIntentsManager". It declares a
 * single no-argument, no-result method that subclasses implement.
 */
package com.caldatra.turbomodules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeIntentsManagerSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this, so it is the key JavaScript uses to find the module.
   */
  public static final String NAME = "NativeIntentsManager";

  public NativeIntentsManagerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Fire-and-forget; no Promise or return value reports an outcome.
   */
  @ReactMethod
  public abstract void donateValidateSteps();
}
