// Stand-in for React Native: the activity hosting the JavaScript app. As the real one does, it takes
// the context from the application's host and hands resume, pause, destroy, activity results and new
// intents to it.
package com.facebook.react;

import android.content.Intent;
import android.os.Bundle;
import androidx.activity.ComponentActivity;
import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends ComponentActivity {
  private ReactApplicationContext reactContext;

  protected String getMainComponentName() {
    return null;
  }

  public ReactApplicationContext getReactContext() {
    return reactContext;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    reactContext = ((ReactApplication) getApplication()).getReactNativeHost().getCurrentReactContext();
  }

  @Override
  protected void onResume() {
    super.onResume();
    reactContext.onHostResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    reactContext.onHostPause();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    reactContext.onHostDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    reactContext.onActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    reactContext.onNewIntent(this, intent);
  }
}
