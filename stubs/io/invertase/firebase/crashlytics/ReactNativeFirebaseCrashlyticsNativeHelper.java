// Stand-in for React Native Firebase's Crashlytics helper (crash reporting service): records the
// exceptions and custom keys it is given instead of reporting them.
package io.invertase.firebase.crashlytics;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ReactNativeFirebaseCrashlyticsNativeHelper {
  private static final List<Throwable> exceptions = new CopyOnWriteArrayList<>();
  private static final Map<String, String> customKeys = new ConcurrentHashMap<>();

  private ReactNativeFirebaseCrashlyticsNativeHelper() {}

  public static void recordNativeException(Throwable throwable) {
    exceptions.add(throwable);
  }

  public static void setCustomKey(String key, String value) {
    customKeys.put(key, value);
  }

  public static List<Throwable> getRecordedExceptions() {
    return exceptions;
  }

  public static Map<String, String> getCustomKeys() {
    return customKeys;
  }
}
