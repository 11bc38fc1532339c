// Stand-in for React Native: the host's context. It hands host lifecycle and activity results to the
// modules' listeners, finds modules by name, and records what reaches JavaScript through getJSModule.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReactContext extends ContextWrapper {
  private final List<LifecycleEventListener> lifecycleEventListeners = new CopyOnWriteArrayList<>();
  private final List<ActivityEventListener> activityEventListeners = new CopyOnWriteArrayList<>();
  private final List<NativeModule> nativeModules = new CopyOnWriteArrayList<>();
  /** What JavaScript received: module interface, method name, then the arguments. */
  private final List<List<Object>> jsCalls = new CopyOnWriteArrayList<>();
  private WeakReference<Activity> currentActivity = new WeakReference<>(null);

  public ReactContext(Context base) {
    super(base);
  }

  /**
   * This stub only adds the listener. Unlike React Native, which calls onHostResume at once on a
   * listener added while the host is resumed, a listener added here waits for the next
   * onHostResume.
   */
  public void addLifecycleEventListener(LifecycleEventListener listener) {
    lifecycleEventListeners.add(listener);
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    activityEventListeners.add(listener);
  }

  public Activity getCurrentActivity() {
    return currentActivity.get();
  }

  public void registerNativeModules(List<NativeModule> modules) {
    nativeModules.addAll(modules);
  }

  public List<NativeModule> getNativeModules() {
    return nativeModules;
  }

  public NativeModule getNativeModule(String moduleName) {
    for (NativeModule module : nativeModules) {
      if (module.getName().equals(moduleName)) {
        return module;
      }
    }
    return null;
  }

  /**
   * Unlike React Native, which forwards the call to the JavaScript runtime, this stub's proxy only
   * records the interface name, method name and arguments in jsCalls, and every method returns
   * null.
   */
  @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[] {jsInterface},
        (proxy, method, args) -> {
          List<Object> call = new java.util.ArrayList<>(Arrays.asList(jsInterface.getSimpleName(), method.getName()));
          if (args != null) {
            call.addAll(Arrays.asList(args));
          }
          jsCalls.add(call);
          return null;
        });
  }

  public List<List<Object>> getJSCalls() {
    return jsCalls;
  }

  public void onHostResume(Activity activity) {
    currentActivity = new WeakReference<>(activity);
    for (LifecycleEventListener listener : lifecycleEventListeners) {
      listener.onHostResume();
    }
  }

  public void onHostPause() {
    for (LifecycleEventListener listener : lifecycleEventListeners) {
      listener.onHostPause();
    }
  }

  public void onHostDestroy() {
    for (LifecycleEventListener listener : lifecycleEventListeners) {
      listener.onHostDestroy();
    }
    currentActivity = new WeakReference<>(null);
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : activityEventListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public void onNewIntent(Activity activity, Intent intent) {
    currentActivity = new WeakReference<>(activity);
    for (ActivityEventListener listener : activityEventListeners) {
      listener.onNewIntent(intent);
    }
  }
}
