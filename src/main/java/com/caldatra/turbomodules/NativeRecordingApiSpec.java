/*
 * Abstract TurboModule contract exposed as "NativeRecordingApi". Every method is a blocking
 * synchronous call that returns its value directly to JavaScript rather than through a Promise.
 * The read methods take optional start and end times as nullable Doubles. Each metric comes in two
 * forms: a single double total, or a nullable WritableMap for a date range.
 */
package com.caldatra.turbomodules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeRecordingApiSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "NativeRecordingApi";

  public NativeRecordingApiSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * Blocking synchronous: the JavaScript thread waits until this returns, so implementations
   * should be quick.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean subscribe();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean unsubscribe();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean isAvailable();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean isPermissionGranted();

  /**
   * startTime and endTime are boxed and nullable, so an omitted or null JavaScript argument
   * arrives as null and must be handled before unboxing.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double readStepCount(@Nullable Double startTime, @Nullable Double endTime);

  /**
   * May return null, and JavaScript receives that as null instead of an object.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @Nullable
  public abstract WritableMap readStepByDateRange(@Nullable Double startTime, @Nullable Double endTime);

  @ReactMethod(isBlockingSynchronousMethod = true)
  @Nullable
  public abstract WritableMap readDistanceByDateRange(@Nullable Double startTime, @Nullable Double endTime);

  /**
   * The same nullable Double convention as readStepCount applies to both bounds.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double readDistance(@Nullable Double startTime, @Nullable Double endTime);

  /**
   * Nullable map result, like the other date-range readers.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @Nullable
  public abstract WritableMap readCaloriesByDateRange(@Nullable Double startTime, @Nullable Double endTime);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract double readCalories(@Nullable Double startTime, @Nullable Double endTime);
}
