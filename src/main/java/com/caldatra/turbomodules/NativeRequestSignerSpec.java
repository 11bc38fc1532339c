/*
 * Abstract TurboModule contract exposed as "NativeRequestSigner". Both methods are blocking
 * synchronous calls that return strings directly to JavaScript.
 */
package com.caldatra.turbomodules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeRequestSignerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeRequestSigner";

  public NativeRequestSignerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * The JavaScript thread blocks until the signature string is returned.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String sign(String payload);

  /**
   * Synchronous and argument-free, so JavaScript can read the name inline alongside sign.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String headerName();
}
