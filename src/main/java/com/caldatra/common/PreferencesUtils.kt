/*
 * Reads and writes pedometer settings in the app's default SharedPreferences. The preferences
 * instance is fetched on first use and then kept in a field for every later call.
 */
package com.caldatra.common

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.facebook.react.bridge.ReactApplicationContext
import com.caldatra.PedometerSource

object PreferencesUtils {
  private const val PEDOMETER_SOURCE_KEY = "pedometerSource"
  private const val PERMANENT_NOTIFICATION_KEY = "permanentNotification"

  private var sharedPreferences: SharedPreferences? = null

  private fun getSharedPreferences(context: Context): SharedPreferences {
    if (sharedPreferences == null) {
      this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    }

    return sharedPreferences!!
  }

  /**
   * Update the shared preference
   */
  fun setPedometerSource(context: ReactApplicationContext, source: PedometerSource) {
    // apply() updates the in-memory preferences at once and writes them to disk in the background.
    getSharedPreferences(context).edit()
      .putString(PEDOMETER_SOURCE_KEY, source.name)
      .apply()
  }

  /**
   * Get current shared preferences
   */
  fun getPedometerSource(context: Context): PedometerSource {
    // An unset key defaults to GoogleFit. valueOf throws IllegalArgumentException if the stored
    // string matches no PedometerSource constant.
    val source = getSharedPreferences(context).getString(PEDOMETER_SOURCE_KEY, PedometerSource.GoogleFit.name)!!
    return PedometerSource.valueOf(source)
  }

  /**
   * Whether the step count stays in a permanent notification (StepService); off by default.
   */
  fun isPermanentNotification(context: Context): Boolean {
    return getSharedPreferences(context).getBoolean(PERMANENT_NOTIFICATION_KEY, false)
  }
}
