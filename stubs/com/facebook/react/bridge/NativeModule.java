// Stand-in for React Native (host of the native modules; it cannot run on a JVM): a module JavaScript reaches by name.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();
}
