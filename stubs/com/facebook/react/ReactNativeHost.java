// Stand-in for React Native: the host. It creates one ReactApplicationContext and builds the
// modules of the application's packages into it.
package com.facebook.react;

import android.app.Application;
import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactNativeHost {
  private final Application application;
  private ReactApplicationContext reactContext;

  protected ReactNativeHost(Application application) {
    this.application = application;
  }

  protected abstract java.util.List<ReactPackage> getPackages();

  public synchronized ReactApplicationContext getCurrentReactContext() {
    if (reactContext == null) {
      reactContext = new ReactApplicationContext(application);
      for (ReactPackage reactPackage : getPackages()) {
        reactContext.registerNativeModules(reactPackage.createNativeModules(reactContext));
      }
    }
    return reactContext;
  }
}
