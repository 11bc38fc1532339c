package com.caldatra

import android.content.ComponentName
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import androidx.room.MultiInstanceInvalidationService
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import com.caldatra.common.PreferencesUtils
import com.caldatra.common.StepUtils
import com.caldatra.data.AppDatabase
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowSensorManager

/** The host's part in tests: Android (Robolectric) starting the app, and JavaScript calling modules. */
object TestHost {
    val app get() = RuntimeEnvironment.getApplication()

    /**
     * Before each test: the app's singletons outlive one Robolectric application, so each test starts
     * from none; and Room's invalidation service binds to the real service, as Android binds it.
     */
    fun resetSingletons() {
        val service = Robolectric.buildService(MultiInstanceInvalidationService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MultiInstanceInvalidationService::class.java), service.onBind(Intent()))
        setStatic(AppDatabase::class.java, "instance", null)
        setStatic(StepUtils::class.java, "sensorManager", null)
        setStatic(StepUtils::class.java, "lastSavedSteps", -1)
        setStatic(PreferencesUtils::class.java, "sharedPreferences", null)
        setStatic(AppInitializer::class.java, "sInstance", null)
        setStatic(WorkManagerImpl::class.java, "sDelegatedInstance", null)
        setStatic(WorkManagerImpl::class.java, "sDefaultInstance", null)
    }

    private fun setStatic(owner: Class<*>, name: String, value: Any?) =
        owner.getDeclaredField(name).apply { isAccessible = true }.set(null, value)

    /** Runs the manifest's providers (WorkManager's start), as Android does before the first activity. */
    fun runProviders() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.caldatra.androidx-startup")
    }

    /** Starts an activity as the launcher does. */
    fun <T : MainActivity> launch(activity: Class<T>): ActivityController<T> = launchCreated(activity).start().resume().visible()

    /** The launcher intent's activity, created but not yet started. */
    fun <T : MainActivity> launchCreated(activity: Class<T>): ActivityController<T> {
        runProviders()
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, activity)
        return Robolectric.buildActivity(activity, intent).create()
    }

    val reactContext: ReactApplicationContext
        get() = (app as ReactApplication).reactNativeHost.currentReactContext

    @Suppress("UNCHECKED_CAST")
    fun <T : NativeModule> module(name: String): T = reactContext.getNativeModule(name) as T

    /** The device's step counter: added to the sensor manager, readings sent to its listeners. */
    fun addStepCounter(): Sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER).also { sensors.addSensor(it) }

    val sensors: ShadowSensorManager get() = shadowOf(app.getSystemService(SensorManager::class.java))

    fun step(counter: Sensor, count: Int) {
        sensors.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(counter).setValues(floatArrayOf(count.toFloat())).build())
        settle()
    }

    /** The events JavaScript received under [name]. */
    fun jsEvents(name: String) = reactContext.jsCalls.filter { it[2] == name }.map { it[3] }

    /** Lets the main looper and background threads run until [done] or five seconds pass. */
    fun idleUntil(timeout: Long = 5_000, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeout
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    /** Lets queued work on the main looper and background threads run for [millis]. */
    fun settle(millis: Long = 300) {
        val end = System.currentTimeMillis() + millis
        idleUntil { System.currentTimeMillis() >= end }
    }

    /** JavaScript's side of a promise. */
    class JsPromise : Promise {
        @Volatile var settled = false
        @Volatile var value: Any? = null
        @Volatile var error: Throwable? = null

        override fun resolve(value: Any?) {
            this.value = value
            settled = true
        }

        override fun reject(throwable: Throwable?) {
            error = throwable
            settled = true
        }

        fun await(): JsPromise = apply { idleUntil { settled } }
    }
}
