/*
 * Abstract TurboModule contract exposed as "NativeWidgetLogsManager". It pairs a synchronous path
 * getter with an asynchronous clear that reports nothing back.
 */
package com.caldatra.turbomodules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeWidgetLogsManagerSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeWidgetLogsManager";

  public NativeWidgetLogsManagerSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Blocking synchronous call that returns the path string directly.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String getLogsFilePath();

  /**
   * No Promise is passed, so JavaScript cannot tell when clearing finishes.
   */
  @ReactMethod
  public abstract void clearLogs();
}
