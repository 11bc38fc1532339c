/*
 * Exposes a React Native bridge module that passes step, distance and account requests from
 * JavaScript to a GoogleFitManager and answers each one through a Promise. Most data calls run as
 * coroutines on a main-thread scope. They resolve with the manager's result converted to writable
 * maps or arrays, or reject with the caught exception. Permission requests finish in two halves:
 * requestGoogleFitPermissions stores its promise and starts the sign-in flow, and an
 * activity-result listener registered at construction settles it when the matching request code
 * comes back. initPedometer registers a step-sensor listener that re-reads today's steps on each
 * event and forwards them, and destroyPedometer removes that listener.
 */
package com.caldatra.nativemodule

import android.app.Activity
import android.content.Intent
import android.hardware.SensorEventListener
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.fitness.FitnessOptions
import com.caldatra.PedometerSource
import com.caldatra.common.LogUtils
import com.caldatra.common.PedometerReactContextBaseJavaModule
import com.caldatra.common.PreferencesUtils
import com.caldatra.common.ServiceLocator
import com.caldatra.common.StepUtils
import com.caldatra.data.toWritableNativeMap
import com.caldatra.googlefit.GoogleAccountUtils
import com.caldatra.googlefit.manager.GoogleFitManager
import com.caldatra.googlefit.manager.toWritableArray
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

class CaldaTraGoogleFitModule(context: ReactApplicationContext) :
    PedometerReactContextBaseJavaModule(context) {
    /**
     * JavaScript looks the module up under this name, so changing it breaks every caller on that
     * side.
     */
    override fun getName(): String {
        return "CaldaTraGoogleFit"
    }

    /**
     * Fetched once per module instance, and every bridge method below uses this same manager.
     */
    val googleFitManager: GoogleFitManager =
        ServiceLocator.getGoogleFitManager(context)
    /**
     * Work runs on the main thread, and nothing in this class cancels the Job, so launched calls
     * always run to completion.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * Kept so destroyPedometer can remove the listener that initPedometer added. It stays null
     * before initPedometer runs or when the helper returns no listener.
     */
    private var sensorEventListener: SensorEventListener? = null
    /**
     * Holds at most one pending permission request. A second request before the result arrives
     * replaces it, and only the latest promise gets settled.
     */
    private var googleSignInPromise: Promise? = null

    init {
        // Registered once at construction so that results from the sign-in activity reach this
        // module.
        context.addActivityEventListener(SignInActivityEventListener())
    }

    @ReactMethod
    override fun initPedometer(promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("initPedometer GoogleFit")
        LogUtils.setPedometerSourceCrashContext(PedometerSource.GoogleFit)
        PreferencesUtils.setPedometerSource(context, PedometerSource.GoogleFit)

        Timber.d("initPedometer GoogleFit")
        sensorEventListener = addStepCountSensorListener()
        // Resolves as soon as the listener is registered, without waiting for any sensor event.
        promise.resolve(null)
    }

    @ReactMethod
    override fun destroyPedometer(promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("destroyPedometer GoogleFit")
        Timber.d("destroyPedometer GoogleFit")
        // Passes the stored reference, which may be null if initPedometer never ran.
        StepUtils.removeStepCountSensorListener(sensorEventListener)
        promise.resolve(null)
    }

    @ReactMethod
    fun requestGoogleFitPermissions(promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("requestGoogleFitPermissions")
        Timber.d("requestGoogleFitPermissions")
        // Stored before the flow starts so the activity-result listener can find it when the
        // result arrives.
        googleSignInPromise = promise
        val fitnessOptions: FitnessOptions = googleFitManager.fitnessOptions
        // Needs a foreground activity, because the non-null assertion throws before any request
        // starts. The same FitnessOptions supplies both the account and the scopes requested.
        GoogleSignIn.requestPermissions(
            context.currentActivity!!,
            GOOGLE_SIGN_IN_PERMISSIONS_REQUEST_CODE,
            GoogleSignIn.getAccountForExtension(context, fitnessOptions),
            fitnessOptions
        )
    }

    @ReactMethod
    fun hasGoogleFitPermissions(promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("hasGoogleFitPermissions")
        // Checked synchronously, so the boolean resolves straight away with no coroutine.
        val hasAllPermissions = googleFitManager.hasAllPermissions()
        Timber.d("hasGoogleFitPermissions: $hasAllPermissions")
        promise.resolve(hasAllPermissions)
    }

    @ReactMethod
    fun startRecordingSteps(promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("startRecordingSteps")
        scope.launch {
            try {
                Timber.d("startRecordingSteps")
                googleFitManager.startRecordingSteps()
                promise.resolve(null)
            } catch (exception: Exception) {
                // Wrapping keeps the original exception as the cause while adding a stack trace
                // from this catch site.
                Timber.e(Exception(exception))
                promise.reject(exception)
            }
        }
    }

    @ReactMethod
    fun signOut(promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("signOut")
        scope.launch {
            try {
                Timber.d("signOut")
                googleFitManager.signOut()
                promise.resolve(null)
            } catch (exception: Exception) {
                Timber.e(Exception(exception))
                promise.reject(exception)
            }
        }
    }

    @ReactMethod
    override fun getTodaySteps(promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("getTodaySteps")
        scope.launch {
            try {
                val todaySteps = googleFitManager.getTodaySteps()
                Timber.d("getTodaySteps $todaySteps")
                promise.resolve(todaySteps.toWritableNativeMap())
            } catch (exception: Exception) {
                Timber.e(Exception(exception))
                promise.reject(exception)
            }
        }
    }

    @ReactMethod
    override fun getStepsHistory(startTime: Double, endTime: Double, promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("getStepsHistory")
        scope.launch {
            try {
                val stepsHistory =
                    googleFitManager.getStepsHistory(startTime.toLong(), endTime.toLong())
                Timber.d("getStepsHistory $stepsHistory")
                // Converts the manager's list into a bridge array so the promise can carry it back
                // to JavaScript.
                val writableArray = stepsHistory.toWritableArray()
                promise.resolve(writableArray)
            } catch (exception: Exception) {
                Timber.e(Exception(exception))
                promise.reject(exception)
            }
        }
    }

    @ReactMethod
    fun getDistanceHistory(startTime: Double, endTime: Double, promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("getDistanceHistory")
        scope.launch {
            try {
                val distanceHistory =
                    googleFitManager.getDistanceHistory(startTime.toLong(), endTime.toLong())
                Timber.d("getDistanceHistory $distanceHistory")
                val writableArray = distanceHistory.toWritableArray()
                promise.resolve(writableArray)
            } catch (exception: Exception) {
                Timber.e(Exception(exception))
                promise.reject(exception)
            }
        }
    }

    @ReactMethod
    fun googleAccountDebug(promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("googleAccountDebug")
        Timber.d("googleAccountDebug")
        // The promise is handed on, so settling it is up to the helper.
        GoogleAccountUtils.googleAccountDebug(context, promise)
    }

    @ReactMethod
    fun revokeAccess(promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("revokeAccess")
        scope.launch {
            try {
                Timber.d("revokeAccess")
                googleFitManager.revokeAccess()
                promise.resolve(null)
            } catch (exception: Exception) {
                Timber.e(Exception(exception))
                promise.reject(exception)
            }
        }
    }

    @ReactMethod
    fun disableFit(promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("disableFit")
        scope.launch {
            try {
                Timber.d("disableFit")
                googleFitManager.disableFit()
                promise.resolve(null)
            } catch (exception: Exception) {
                Timber.e(Exception(exception))
                promise.reject(exception)
            }
        }
    }

    /**
     * An inner class so it can read and clear the module's pending promise.
     */
    private inner class SignInActivityEventListener : BaseActivityEventListener() {
        override fun onActivityResult(
            activity: Activity?, requestCode: Int, resultCode: Int, intent: Intent?
        ) {
            super.onActivityResult(activity, requestCode, resultCode, intent)

            // Results with other request codes, or arriving when no request is pending, pass
            // through untouched.
            if (requestCode == GOOGLE_SIGN_IN_PERMISSIONS_REQUEST_CODE && googleSignInPromise != null) {
                if (resultCode == Activity.RESULT_OK) {
                    googleSignInPromise!!.resolve(null)
                } else {
                    // Any result code other than RESULT_OK, including a cancelled dialog, rejects
                    // the request.
                    googleSignInPromise!!.reject(Exception("requestGoogleSigninPermissions denied"))
                }
                // Cleared so that a later result with the same code cannot settle a promise twice.
                googleSignInPromise = null
            }
        }
    }

    /**
     * The callback runs on each sensor event. Instead of using the sensor's own count, it asks the
     * manager for today's total and forwards that. Failures are only logged, because no promise is
     * waiting.
     */
    private fun addStepCountSensorListener(): SensorEventListener? {
        return StepUtils.addStepCountEventSensorListener(context) {
            scope.launch {
                try {
                    val todaySteps = googleFitManager.getTodaySteps()
                    StepUtils.sendStepEvent(todaySteps)
                } catch (exception: Exception) {
                    Timber.e(Exception(exception))
                }
            }
        }
    }

    companion object {
        /**
         * Ties the request made in requestGoogleFitPermissions to the result the listener accepts,
         * so both sides must use this same value.
         */
        private const val GOOGLE_SIGN_IN_PERMISSIONS_REQUEST_CODE = 54482
    }
}
