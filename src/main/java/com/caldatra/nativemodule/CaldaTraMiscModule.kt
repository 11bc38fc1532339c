/*
 * Exposes small device queries and a pedometer-source setting to JavaScript under the name
 * CaldaTraMisc. Each method first records its own name as the last Android action in the crash
 * context, then resolves the promise with its result. updatePedometerSource saves the chosen
 * source and then starts or clears the step worker to match it.
 */
package com.caldatra.nativemodule

import android.os.SystemClock
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.caldatra.PedometerSource
import com.caldatra.common.GooglePlayServicesException
import com.caldatra.common.LogUtils
import com.caldatra.common.PreferencesUtils
import com.caldatra.common.StepUtils
import com.caldatra.wewardpedometer.WorkerUtils
import timber.log.Timber

/**
 * CaldaTra miscellaneous native module
 */
class CaldaTraMiscModule(private val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {

    override fun getName(): String {
        return "CaldaTraMisc"
    }

    @ReactMethod
    fun uptimeMs(promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("uptimeMs")
        // Milliseconds since boot, counting time asleep, resolved as a String rather than a
        // number.
        val uptimeMs = SystemClock.elapsedRealtime().toString()
        Timber.d("uptimeMs $uptimeMs")
        promise.resolve(uptimeMs)
    }

    @ReactMethod
    fun isStepSensorAvailable(promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("isStepSensorAvailable")
        val sm = StepUtils.getSensorManager(context)
        val isStepSensorAvailable = StepUtils.getStepCounterSensor(sm) != null
        Timber.d("isStepSensorAvailable: $isStepSensorAvailable")
        // The crash context is set only when no step counter sensor is found.
        if (!isStepSensorAvailable) {
            LogUtils.setCrashContext(
                "isStepSensorAvailable",
                isStepSensorAvailable.toString()
            )
        }
        promise.resolve(isStepSensorAvailable)
    }

    @ReactMethod
    fun isGooglePlayServicesAvailable(promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("isGooglePlayServicesAvailable")
        Timber.d("isGooglePlayServicesAvailable")
        val googleAPI = GoogleApiAvailability.getInstance()
        val result = googleAPI.isGooglePlayServicesAvailable(context)
        // Resolves true on success and also on errors the user can resolve; only the remaining
        // errors are logged and resolve false.
        if (result == ConnectionResult.SUCCESS) {
            promise.resolve(true)
        } else if (googleAPI.isUserResolvableError(result)) {
            // Without a current activity no dialog is shown, yet the promise still resolves true.
            currentActivity?.let {
                googleAPI.getErrorDialog(it, result, 2404)!!.show()
            }
            promise.resolve(true)
        } else {
            Timber.e(GooglePlayServicesException(googleAPI.getErrorString(result)))
            promise.resolve(false)
        }
    }

    @ReactMethod
    fun updatePedometerSource(source: String, promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("updatePedometerSource")
        Timber.d("updatePedometerSource source: $source")
        // valueOf throws IllegalArgumentException for a name not in PedometerSource, before
        // anything is saved, so the promise is not resolved here.
        val pedometerSource = PedometerSource.valueOf(source)
        LogUtils.setPedometerSourceCrashContext(pedometerSource)
        PreferencesUtils.setPedometerSource(context, pedometerSource)
        // The step worker runs only for CaldaTraAndroidPedometer and is cleared for GoogleFit. Other
        // sources leave it unchanged.
        when (pedometerSource) {
            PedometerSource.CaldaTraAndroidPedometer -> WorkerUtils.launchStepCountWorker(context)
            PedometerSource.GoogleFit -> WorkerUtils.clearStepCountWorker(context)
            else -> {}
        }

        // Resolves null once the source is stored and the worker updated.
        promise.resolve(null)
    }
}
