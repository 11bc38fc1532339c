// Stand-in for React Native: a WritableArray kept as a plain Java list.
package com.facebook.react.bridge;

import java.util.ArrayList;

public class WritableNativeArray extends ArrayList<Object> implements WritableArray {
  @Override
  public void pushString(String value) {
    add(value);
  }

  @Override
  public void pushMap(ReadableMap value) {
    add(value);
  }
}
