package com.caldatra.common

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import com.caldatra.SENSOR_TAG
import com.caldatra.STEP_EVENT_TAG
import com.caldatra.data.StepEvent
import com.caldatra.data.entity.StepData
import java.util.Calendar
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

object StepUtils {
    private var sensorManager: SensorManager? = null

    /**
     * Starts at -1 so the first event is emitted. Events are compared by steps alone, so a repeat
     * count with a new timestamp is dropped.
     */
    private var lastSavedSteps: Int = -1
    /**
     * With no replay and a one-slot buffer that drops the oldest, emit never suspends. Late
     * subscribers miss earlier events, and a slow collector only gets the latest.
     */
    private val _stepCountState =
        MutableSharedFlow<StepEvent>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    val stepCountState: SharedFlow<StepEvent> = _stepCountState.asSharedFlow()


    fun getSensorManager(context: Context): SensorManager? {
        if (sensorManager == null)
            sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

        if (sensorManager == null) Timber.e("sensorManager is null")
        return sensorManager
    }

    fun addStepCountEventSensorListener(
        context: Context,
        onSensorChanged: (SensorEvent) -> Unit
    ): SensorEventListener? {
        val sensorManager = getSensorManager(context) ?: return null
        val stepCounterSensor = getStepCounterSensor(sensorManager) ?: return null

        var lastSensorValue: Float = -1F
        val listener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent) {
                val currentSensorValue = event.values.first()
                // The counter value is cumulative, so the callback only runs when it changes. The
                // first event always passes because -1 is not a real count.
                if (lastSensorValue != currentSensorValue) {
                    lastSensorValue = currentSensorValue
                    onSensorChanged(event)
                }
            }

            override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
        }.also {
            Timber.tag(SENSOR_TAG).d("addStepCountEventSensorListener : $it")
        }

        sensorManager.registerListener(
            listener,
            stepCounterSensor,
            SensorManager.SENSOR_DELAY_NORMAL
        )

        return listener
    }

    fun removeStepCountSensorListener(listener: SensorEventListener?) {
        listener?.let {
            Timber.tag(SENSOR_TAG).d("removeStepCountSensorListener : $it")
            // Uses the cached manager, so this does nothing if none was ever obtained.
            sensorManager?.unregisterListener(it)
        }
    }


    /**
     * Emits the event to the shared stepCountState flow when its steps differ from the last sent value
     */
    suspend fun sendStepEvent(event: StepEvent?) {
        if (event == null) return
        withContext(Dispatchers.IO) {
            if (event.steps != lastSavedSteps) {
                lastSavedSteps = event.steps
                Timber.tag(STEP_EVENT_TAG).d("sendStepValues: $event")
                _stepCountState.emit(event)
            }
        }
    }

    suspend fun getSensorEvent(context: Context): SensorEvent? {
        val sensorManager = getSensorManager(context) ?: return null
        val stepCounterSensor = getStepCounterSensor(sensorManager) ?: return null
        var listener: SensorEventListener? = null
        // On timeout this throws TimeoutCancellationException rather than returning null. The
        // cancellation handler below unregisters the listener in that case.
        return withTimeout(1000L) {
            suspendCancellableCoroutine<SensorEvent> { continuation ->
                listener = object : SensorEventListener {
                    override fun onSensorChanged(event: SensorEvent) {
                        Timber.tag(SENSOR_TAG).d("onSensorChanged")
                        // The sensor can fire again before unregistering, and resuming a
                        // continuation twice throws, so later events are ignored.
                        if (continuation.isActive)
                            continuation.resume(event)
                    }

                    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
                }

                sensorManager.registerListener(
                    listener,
                    stepCounterSensor,
                    SensorManager.SENSOR_DELAY_FASTEST
                )

                continuation.invokeOnCancellation {
                    sensorManager.unregisterListener(listener)
                }
            }

        }.also {
            // On a normal resume nothing cancels the coroutine, so the listener is removed here
            // instead.
            listener?.let { sensorManager.unregisterListener(it) }
        }
    }

    fun getStepCounterSensor(sensorManager: SensorManager? = null): Sensor? {
        if (sensorManager == null) return null
        return sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
            ?: run {
                // The exception is only created for logging and is never thrown.
                SensorException("Step counter sensor is not available")
                    .also {
                        Timber.tag(SENSOR_TAG).d(it)
                    }
                null
            }
    }


    /**
     * Returns the beginning of the day containing [initialTimeStamp] (or the current time if null).
     * @param initialTimeStamp the timestamp to be converted into the beginning of the day
     * @return [Long] representing in milliseconds the beginning of that day
     */
    fun getBeginningOfDayTimestampInMilliseconds(initialTimeStamp: Long? = null): Long {
        return getBeginningOfDayTimestampInSeconds(initialTimeStamp) * 1000
    }

    /**
     * Returns the beginning of the day containing [initialTimeStamp] (or the current time if null).
     * @param initialTimeStamp the timestamp to be converted into the beginning of the day
     * @return [Long] representing in seconds the beginning of that day
     */
    private fun getBeginningOfDayTimestampInSeconds(initialTimeStamp: Long? = null): Long {
        val calendar = Calendar.getInstance()

        // Set the initial time to the initialTimeStamp only if we do have an initialTimeStamp
        if (initialTimeStamp != null)
            calendar.timeInMillis = initialTimeStamp

        // In all cases we will reset the time's hours, minutes and seconds
        calendar.set(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH),
            0,
            0,
            0
        )

        // Calendar.set leaves the MILLISECOND field unchanged, and this integer division discards
        // it. The millisecond result therefore always ends in 000.
        return calendar.timeInMillis / 1000
    }

    fun SensorEvent.toStepData(): StepData {
        val stepCount = values.first()

        // Convert the event's nanoseconds-since-boot timestamp to wall-clock milliseconds
        val sensorReportingTimeMs =
            System.currentTimeMillis() - SystemClock.elapsedRealtime() + (timestamp / 1000000)
        val beginningOfDay = getBeginningOfDayTimestampInMilliseconds(sensorReportingTimeMs)
        return StepData(androidStepAmount = stepCount.toInt(), timestampMillis = beginningOfDay)
    }
}
