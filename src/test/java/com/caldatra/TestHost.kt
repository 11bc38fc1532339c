package com.caldatra

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.util.Xml
import androidx.room.MultiInstanceInvalidationService
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.caldatra.common.PreferencesUtils
import com.caldatra.common.StepUtils
import com.caldatra.data.AppDatabase
import com.caldatra.wewardpedometer.StepWorker
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.caldatra.googlefit.manager.GoogleFitManagerImpl
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.internal.Storage
import com.google.android.gms.common.api.Scope
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.robolectric.Robolectric
import org.xmlpull.v1.XmlPullParser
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
        settle(500)
    }

    /** The home screen's side: the widget provider the manifest declares, with its declared sizes. */
    fun installWidgetProvider() {
        val parser = app.resources.getXml(R.xml.steps_widget_info)
        while (parser.next() != XmlPullParser.START_TAG) continue
        val sizes = app.obtainStyledAttributes(Xml.asAttributeSet(parser), intArrayOf(android.R.attr.minWidth, android.R.attr.minHeight))
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(AppWidgetProviderInfo().apply {
            provider = ComponentName(app, StepsWidget::class.java)
            minWidth = sizes.getDimensionPixelSize(0, 0)
            minHeight = sizes.getDimensionPixelSize(1, 0)
        })
        sizes.recycle()
    }

    /** The flag the widget's onEnabled leaves, which MainActivity reads to schedule StepUpdateWork. */
    fun markWidgetInstalled() = app.getSharedPreferences("DATA", Context.MODE_PRIVATE).edit().putBoolean("is_widget_installed", true).commit()

    /** The step worker's requests (WorkManager tags each with its worker's class name). */
    fun stepWork() = WorkManager.getInstance(app).getWorkInfosByTag(StepWorker::class.java.name).get()

    /** The widget's periodic refresh. */
    fun stepUpdateWork() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("StepUpdateWork").get()

    /** The sign-in service's side: the user signs in and grants the Fit scopes the app asks for. */
    fun signInToFit(scopes: Set<Scope> = GoogleFitManagerImpl(app).fitnessOptions.impliedScopes.toSet(), expiresAt: Long = Long.MAX_VALUE / 1000) =
        Storage.getInstance(app).saveDefaultGoogleSignInAccount(GoogleSignInAccount("id-1", "walker@example.com", "Walker", null, expiresAt, scopes), null)

    /** Another app writes [value] of [type] to Fit over [start, end] (milliseconds). */
    fun insertFit(value: Number, start: Long, end: Long, type: DataType = DataType.TYPE_STEP_COUNT_DELTA,
                  stream: String = "", packageName: String? = "com.fitness.app") {
        val source = DataSource.Builder().setDataType(type).setStreamName(stream).setAppPackageName(packageName).build()
        val point = DataPoint.builder(source).setTimeInterval(start, end, TimeUnit.MILLISECONDS)
        if (type == DataType.TYPE_DISTANCE_DELTA) point.setField(Field.FIELD_DISTANCE, value.toFloat()) else point.setField(Field.FIELD_STEPS, value.toInt())
        Fitness.getHistoryClient(app, null).insertData(DataSet.builder(source).add(point.build()).build())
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
