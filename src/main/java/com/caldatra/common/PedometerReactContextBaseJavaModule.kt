/*
 * Base class for pedometer native modules that forwards step updates from StepUtils.stepCountState
 * to JavaScript as "StepChangedEvent" device events. Each instance registers a lifecycle listener
 * when it is constructed. On the first host resume, that listener starts a single collector on
 * MainActivity's lifecycle scope. Subclasses supply the init, today, history and destroy
 * operations, each of which reports through a promise.
 */
package com.caldatra.common

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.caldatra.MainActivity
import com.caldatra.STEP_EVENT_TAG
import com.caldatra.data.toWritableNativeMap
import kotlinx.coroutines.launch
import timber.log.Timber

abstract class PedometerReactContextBaseJavaModule(val context: ReactApplicationContext) :
  ReactContextBaseJavaModule(context) {

  companion object {
    /**
     * This flag lives in the companion, so it is shared by every subclass and instance, which
     * keeps the process to one collector.
     */
    var eventListenerInitialized = false
  }

  init {
    context.addLifecycleEventListener(object : LifecycleEventListener {
      override fun onHostResume() {
        if (!eventListenerInitialized) {
          addStepEventListener(currentActivity!!)
        }
      }

      override fun onHostPause() {

      }

      override fun onHostDestroy() {

      }
    })
  }

  abstract fun initPedometer(promise: Promise)

  abstract fun getTodaySteps(promise: Promise)

  /**
   * startTime and endTime are Doubles because JavaScript numbers arrive over the bridge as Double.
   */
  abstract fun getStepsHistory(startTime: Double, endTime: Double, promise: Promise)

  abstract fun destroyPedometer(promise: Promise)

  protected fun addStepEventListener(currentActivity: Activity) {
    Timber.d("addStepEventListener")
    val activity = currentActivity as MainActivity
    // The flag is set before the coroutine is launched, so later resumes from any module skip
    // adding a second collector.
    eventListenerInitialized = true
    // repeatOnLifecycle cancels collection when the activity drops below STARTED and restarts it
    // on return. This means no events are emitted while the activity is stopped.
    activity.lifecycleScope.launch {
      // Repeat this block every time the lifecycle of the owner is at least STARTED.
      activity.repeatOnLifecycle(Lifecycle.State.STARTED) {
        StepUtils.stepCountState.collect { event ->
          val stepEvent = event.toWritableNativeMap()
          Timber.tag(STEP_EVENT_TAG).d("send StepChangedEvent $stepEvent")
          context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
            .emit(
              "StepChangedEvent", stepEvent
            )
        }
      }
    }
  }
}
