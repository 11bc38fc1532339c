/*
 * Abstract React Native TurboModule contract exposed to JavaScript as "NativeAppExitManager".
 * Subclasses implement exitApp and moveToBackground, and both return nothing to the caller.
 */
package com.caldatra.turbomodules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeAppExitManagerSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this, so it must equal the module name the JavaScript side requests.
   */
  public static final String NAME = "NativeAppExitManager";

  public NativeAppExitManagerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void exitApp();

  /**
   * Fire-and-forget: no Promise is passed, so JavaScript cannot learn whether the call succeeded.
   */
  @ReactMethod
  public abstract void moveToBackground();
}
