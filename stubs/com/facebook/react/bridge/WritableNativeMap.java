// Stand-in for React Native: a WritableMap kept as a plain Java map.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Values live in a plain HashMap here; React Native's class keeps them in native memory.
 */
public class WritableNativeMap extends HashMap<String, Object> implements WritableMap {
  @Override
  public HashMap<String, Object> toHashMap() {
    return new HashMap<>(this);
  }

  @Override
  public void putBoolean(String key, boolean value) {
    put(key, value);
  }

  @Override
  public void putDouble(String key, double value) {
    put(key, value);
  }

  @Override
  public void putInt(String key, int value) {
    put(key, value);
  }

  @Override
  public void putString(String key, String value) {
    put(key, value);
  }

  @Override
  public void putMap(String key, ReadableMap value) {
    put(key, value);
  }

  @Override
  public void putArray(String key, ReadableArray value) {
    put(key, value);
  }
}
