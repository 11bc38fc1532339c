// Stand-in for React Native: a function handed over from or to JavaScript.
package com.facebook.react.bridge;

public interface Callback {
  void invoke(Object... args);
}
