/*
 * Sends Timber logging to Crashlytics and sets Crashlytics custom keys that describe the crash
 * context. Logs are forwarded only after initialize has planted the crash-reporting tree. Only
 * error-priority logs reach Crashlytics, and this tree writes nothing to Logcat.
 */
package com.caldatra.common

import android.util.Log
import com.caldatra.PedometerSource
import io.invertase.firebase.crashlytics.ReactNativeFirebaseCrashlyticsNativeHelper
import timber.log.Timber

object LogUtils {
  fun initialize() {
    Timber.plant(CrashReportingTree())
  }

  private class MyDebugTree : Timber.DebugTree() {
    override fun log(
      priority: Int,
      tag: String?,
      message: String,
      t: Throwable?
    ) {
      super.log(priority, tag, ">> $message", t)
    }
  }

  private class CrashReportingTree : Timber.Tree() {
    override fun log(
      priority: Int,
      tag: String?,
      message: String,
      t: Throwable?
    ) {
      // Crashlytics records only ERROR logs. A log without a throwable gets its message wrapped in
      // a new Exception so that it still produces a report.
      if (priority == Log.ERROR) {
        if (t != null) {
          ReactNativeFirebaseCrashlyticsNativeHelper.recordNativeException(t)
        } else {
          ReactNativeFirebaseCrashlyticsNativeHelper.recordNativeException(Exception(message))
        }
      } else {
        return
      }
    }
  }

  fun setCrashContext(key: String, value: String) {
    ReactNativeFirebaseCrashlyticsNativeHelper.setCustomKey(key, value)
  }

  fun setLastAndroidActionCrashContext(value: String) {
    ReactNativeFirebaseCrashlyticsNativeHelper.setCustomKey("last_android_action", value)
  }

  /**
   * Stores the enum constant's name, for example "GoogleFit", under the "pedometer_source" key.
   */
  fun setPedometerSourceCrashContext(pedometerSource: PedometerSource) {
    ReactNativeFirebaseCrashlyticsNativeHelper.setCustomKey("pedometer_source", pedometerSource.name)
  }
}
