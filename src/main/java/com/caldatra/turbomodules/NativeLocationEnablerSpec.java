/*
 * Abstract TurboModule contract exposed as "NativeLocationEnabler". Its single method reports its
 * outcome asynchronously through a Promise that the subclass must settle.
 */
package com.caldatra.turbomodules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeLocationEnablerSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * getName returns this, so JavaScript looks the module up by this exact string.
   */
  public static final String NAME = "NativeLocationEnabler";

  public NativeLocationEnablerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * The promise is the only way a result reaches JavaScript, so it should be resolved or rejected
   * on every path.
   */
  @ReactMethod
  public abstract void promptForEnableLocation(Promise promise);
}
