/*
 * Exposes a step counter to React Native. Each bridge call runs its work in a coroutine on the
 * main dispatcher and settles the JavaScript promise with the result or the caught exception.
 * initPedometer records the pedometer source, schedules a periodic worker and registers a
 * step-count sensor listener. Each sensor event is then saved through the step repository,
 * compared with Google Fit's count for today, and the higher count is pushed to JavaScript as a
 * step event. The remaining calls read, stamp, validate or clear stored step data through the same
 * repository.
 */
package com.caldatra.nativemodule

import android.hardware.SensorEvent
import android.hardware.SensorEventListener

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.google.gson.Gson
import com.caldatra.PedometerSource
import com.caldatra.common.LogUtils
import com.caldatra.common.PedometerReactContextBaseJavaModule
import com.caldatra.common.PreferencesUtils
import com.caldatra.common.ServiceLocator
import com.caldatra.common.StepUtils
import com.caldatra.common.StepUtils.toStepData
import com.caldatra.data.StepEvent
import com.caldatra.data.repository.StepRepository
import com.caldatra.data.toWritableNativeMap
import com.caldatra.googlefit.manager.GoogleFitManager
import com.caldatra.googlefit.manager.toWritableArray
import com.caldatra.wewardpedometer.WorkerUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import timber.log.Timber

class CaldaTraPedometerModule(context: ReactApplicationContext) :
    PedometerReactContextBaseJavaModule(context) {

    /**
     * Holds the listener returned by the last initPedometer so destroyPedometer can unregister it;
     * it is null before the first init, or if registration returned null.
     */
    private var sensorEventListener: SensorEventListener? = null
    /**
     * Shared by every bridge call and sensor callback, so their code runs on the main thread in
     * the order the coroutines are launched; nothing in this class cancels it.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)
    private val stepRepository: StepRepository = ServiceLocator.getStepRepository(context)
    private val googleFitManager: GoogleFitManager = ServiceLocator.getGoogleFitManager(context)

    /**
     * The promise resolves only inside the coroutine, after the source is stored, the worker is
     * scheduled and the listener is registered.
     */
    @ReactMethod
    override fun initPedometer(promise: Promise) {
        scope.launch {
            LogUtils.setLastAndroidActionCrashContext("initPedometer CaldaTra")
            LogUtils.setPedometerSourceCrashContext(PedometerSource.CaldaTraAndroidPedometer)
            PreferencesUtils.setPedometerSource(
                context,
                PedometerSource.CaldaTraAndroidPedometer
            )
            Timber.d("initPedometer CaldaTra")
            WorkerUtils.initPeriodicStepCountWorker(context, 0, 0)
            sensorEventListener = addStepCountSensorListener()
            promise.resolve(null)
        }
    }

    @ReactMethod
    override fun destroyPedometer(promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("destroyPedometer CaldaTra")
        Timber.d("destroyPedometer CaldaTra")
        // Queued after any pending initPedometer, so the listener it registers is the one removed.
        // The field is not cleared, so it still holds the removed listener until the next
        // initPedometer.
        scope.launch {
            StepUtils.removeStepCountSensorListener(sensorEventListener)
            promise.resolve(null)
        }
    }

    /**
     * Wraps today's stored total with this module's source before converting it to a bridge map; a
     * repository exception rejects the promise instead of escaping the coroutine.
     */
    @ReactMethod
    override fun getTodaySteps(promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("getTodaySteps")
        scope.launch {
            try {
                val steps = stepRepository.getTodaySteps()
                val stepsEvent =
                    StepEvent(steps, PedometerSource.CaldaTraAndroidPedometer)
                Timber.d("getTodaySteps $stepsEvent")
                promise.resolve(stepsEvent.toWritableNativeMap())
            } catch (e: Exception) {
                Timber.e(Exception(e))
                promise.reject(e)
            }
        }
    }

    /**
     * JavaScript numbers arrive as Double and toLong truncates them, e.g. 1234.9 becomes 1234;
     * nothing checks that startTime precedes endTime.
     */
    @ReactMethod
    override fun getStepsHistory(startTime: Double, endTime: Double, promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("getStepsHistory")
        scope.launch {
            try {
                val stepsHistory =
                    stepRepository.getStepsHistory(startTime.toLong(), endTime.toLong())
                Timber.d("getStepsHistory $stepsHistory")
                promise.resolve(stepsHistory.toWritableArray())
            } catch (e: Exception) {
                Timber.e(Exception(e))
                promise.reject(e)
            }
        }
    }

    /**
     * Sets today's record's remote timestamp to the start of the day containing the server time.
     * When no record exists for today nothing is written, yet the promise still resolves with
     * null.
     */
    @ReactMethod
    fun updateCurrentStepData(serverTimestampInMilliseconds: Double, promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("updateCurrentStepData")
        scope.launch {
            try {
                Timber.d("updateCurrentStepData: $serverTimestampInMilliseconds")
                val stepData = stepRepository.getStepDataForToday()
                stepData?.let {
                    stepData.remoteTimestampMillis =
                        StepUtils.getBeginningOfDayTimestampInMilliseconds(serverTimestampInMilliseconds.toLong())
                    stepRepository.update(stepData)
                }
                promise.resolve(null)
            } catch (e: Exception) {
                Timber.e(Exception(e))
                promise.reject(e)
            }
        }
    }

    /**
     * Resolves with the whole table serialized by Gson to a JSON string rather than a bridge map,
     * so the JavaScript side has to parse it.
     */
    @ReactMethod
    fun getAllStepData(promise: Promise) {
        LogUtils.setLastAndroidActionCrashContext("getAllStepData")
        scope.launch {
            try {
                val allSteps = stepRepository.getAll()
                val allStepsJson = Gson().toJson(allSteps)
                Timber.d("getAllSteps: $allStepsJson")
                promise.resolve(allStepsJson)
            } catch (e: Exception) {
                Timber.e(Exception(e))
                promise.reject(e)
            }
        }
    }

    /**
     * Resolves with the repository's verdict; a false result is also logged as an error but does
     * not reject the promise.
     */
    @ReactMethod
    fun checkStepTimestamp(promise: Promise) {
        scope.launch {
            try {
                val isTimestampValid = stepRepository.checkTimestamp()
                if (!isTimestampValid) {
                    Timber.e(Exception("Step timestamp is not correct"))
                }
                promise.resolve(isTimestampValid)
            } catch (e: Exception) {
                Timber.e(Exception(e))
                promise.reject(e)
            }
        }
    }

    /**
     * Wipes the stored step records only; the sensor listener is not removed.
     */
    @ReactMethod
    fun clearStepData(promise: Promise) {
        scope.launch {
            try {
                stepRepository.clearAll()
                promise.resolve(null)
            } catch (e: Exception) {
                Timber.e(Exception(e))
                promise.reject(e)
            }
        }
    }

    /**
     * Each sensor event launches its own coroutine on the shared scope. The returned listener may
     * be null, and initPedometer stores it as is.
     */
    private fun addStepCountSensorListener(): SensorEventListener? {
        return StepUtils.addStepCountEventSensorListener(context) { sensorEvent: SensorEvent ->
            scope.launch {
                try {
                    Timber.d("CaldaTraPedometerModule onSensorChanged ")
                    val sensorStepData = sensorEvent.toStepData()
                    // The record returned here supplies the stepAmount that is compared with
                    // Google Fit and otherwise sent.
                    val stepData = stepRepository.saveStepData(sensorStepData)
                    // runCatching turns any Google Fit failure into null, so the event falls back
                    // to the stored count instead of aborting.
                    val googleFitSteps =
                        runCatching { googleFitManager.getTodaySteps().steps }.getOrNull()
                    // Google Fit's count wins when it is ahead of the locally stored count
                    if (googleFitSteps != null && googleFitSteps > stepData.stepAmount) {
                        // E.g. stored 1200 and Google Fit 1500: the change is logged at debug
                        // level, today's record is rewritten with 1500, and JavaScript receives
                        // 1500; equal counts take the else branch.
                        Timber.d(
                            ChangeStepCountException(
                                stepData.stepAmount,
                                googleFitSteps,
                                "GoogleFit"
                            )
                        )
                        stepRepository.initTodayStep(stepData.copy(stepAmount = googleFitSteps))
                        val stepsEvent =
                            StepEvent(googleFitSteps, PedometerSource.CaldaTraAndroidPedometer)
                        StepUtils.sendStepEvent(stepsEvent)
                    } else {
                        val stepsEvent =
                            StepEvent(stepData.stepAmount, PedometerSource.CaldaTraAndroidPedometer)
                        StepUtils.sendStepEvent(stepsEvent)
                    }
                } catch (e: Exception) {
                    // Sensor events have no promise, so failures are only logged.
                    Timber.e(Exception(e))
                }
            }
        }
    }

    /**
     * JavaScript looks this module up under this name in NativeModules.
     */
    override fun getName(): String {
        return "CaldaTraPedometer"
    }
}
