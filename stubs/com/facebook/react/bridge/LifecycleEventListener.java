// Stand-in for React Native: host (activity) lifecycle as modules see it.
package com.facebook.react.bridge;

public interface LifecycleEventListener {
  void onHostResume();

  void onHostPause();

  void onHostDestroy();
}
