/*
 * Stores strings from JavaScript in the private "DATA" SharedPreferences and asks every
 * StepsWidget on the home screen to refresh. Each of the three setters writes one key, commits it,
 * then broadcasts an app-widget update carrying the widget ids; isWidgetInstalled reads a flag
 * from the same preferences file.
 */
package com.caldatra.nativemodule

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.caldatra.StepsWidget

class SharedStorageModule(private val reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String {
    return "SharedStorage"
  }

  @ReactMethod
  fun setAppData(message: String) {
    val prefs = reactContext.getSharedPreferences("DATA", Context.MODE_PRIVATE)
    val editor = prefs.edit()
    editor.putString("appData", message)
    // commit writes synchronously, so the value is stored before the update broadcast below is
    // sent.
    editor.commit()

    //Widget updater
    val context = (currentActivity ?: return).applicationContext
    val intent = Intent(context, StepsWidget::class.java)
    intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
    val manager = AppWidgetManager.getInstance(context)
    // These are the ids of every placed StepsWidget; when none are placed the array is empty and
    // the broadcast still goes out.
    val ids = manager.getAppWidgetIds(
      ComponentName(context, StepsWidget::class.java)
    )
    // The ids extra names which widget instances the update applies to.
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
    context.sendBroadcast(intent)
  }

  @ReactMethod
  fun setUserId(user_id: String) {
    val prefs = reactContext.getSharedPreferences("DATA", Context.MODE_PRIVATE)
    val editor = prefs.edit()
    editor.putString("user_id", user_id)
    editor.commit()

    //Widget updater
    val context = (currentActivity ?: return).applicationContext
    val intent = Intent(context, StepsWidget::class.java)
    intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
    val manager = AppWidgetManager.getInstance(context)
    val ids = manager.getAppWidgetIds(
      ComponentName(context, StepsWidget::class.java)
    )
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
    context.sendBroadcast(intent)
  }

  @ReactMethod
  fun setDeviceId(device_id: String) {
    val prefs = reactContext.getSharedPreferences("DATA", Context.MODE_PRIVATE)
    val editor = prefs.edit()
    editor.putString("device_id", device_id)
    editor.commit()

    //Widget updater
    val context = (currentActivity ?: return).applicationContext
    val intent = Intent(context, StepsWidget::class.java)
    intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
    val manager = AppWidgetManager.getInstance(context)
    val ids = manager.getAppWidgetIds(
      ComponentName(context, StepsWidget::class.java)
    )
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
    context.sendBroadcast(intent)
  }

  @ReactMethod
  fun isWidgetInstalled(promise: Promise) {
    val prefs = reactContext.getSharedPreferences("DATA", Context.MODE_PRIVATE)
    // Defaults to false when the key was never written; none of this module's setters write it.
    val isWidgetInstalled = prefs.getBoolean("is_widget_installed", false)
    promise.resolve(isWidgetInstalled)
  }
}
