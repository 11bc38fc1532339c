package com.caldatra

import android.database.sqlite.SQLiteException
import android.hardware.Sensor
import androidx.preference.PreferenceManager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.caldatra.common.PreferencesUtils
import com.caldatra.common.StepUtils
import com.caldatra.data.AppDatabase
import com.caldatra.data.entity.StepData
import com.caldatra.nativemodule.CaldaTraPedometerModule
import com.caldatra.wewardpedometer.StepWorker
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import io.invertase.firebase.crashlytics.ReactNativeFirebaseCrashlyticsNativeHelper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The "CaldaTraPedometer" module as JavaScript calls it, on the device's step counter. */
@RunWith(RobolectricTestRunner::class)
class PedometerModuleTest {
    private lateinit var counter: Sensor
    private lateinit var pedometer: CaldaTraPedometerModule
    private val dao get() = AppDatabase.getInstance(TestHost.app).stepDao()
    private val today get() = StepUtils.getBeginningOfDayTimestampInMilliseconds()

    @Before
    fun start() {
        TestHost.resetSingletons()
        counter = TestHost.addStepCounter()
    }

    private fun open() {
        TestHost.launch(MainActivity::class.java)
        pedometer = TestHost.module("CaldaTraPedometer")
    }

    private fun call(method: (TestHost.JsPromise) -> Unit) = TestHost.JsPromise().also(method).await()

    @Test
    fun sensorReadingsAreSavedAndSentToJavaScriptUntilDestroyed() {
        open()
        val workManager = WorkManager.getInstance(TestHost.app)
        workManager.enqueueUniquePeriodicWork("CALDATRA_PEDOMETER_FETCHS_STEP", ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequestBuilder<StepWorker>(15, TimeUnit.MINUTES).build()).result.get()
        call(pedometer::initPedometer)
        assertEquals(PedometerSource.CaldaTraAndroidPedometer, PreferencesUtils.getPedometerSource(TestHost.app))
        assertEquals(WorkInfo.State.CANCELLED, workManager.getWorkInfosForUniqueWork("CALDATRA_PEDOMETER_FETCHS_STEP").get().single().state)

        TestHost.step(counter, 5000)
        TestHost.step(counter, 5120)
        assertEquals(120, runBlocking { dao.getStepDataForBeginningOfDay(today) }!!.stepAmount)
        assertEquals(listOf(0, 120), TestHost.jsEvents("StepChangedEvent").map { (it as WritableNativeMap)["steps"] })

        call(pedometer::destroyPedometer)
        TestHost.step(counter, 5200)
        assertEquals(2, TestHost.jsEvents("StepChangedEvent").size)
    }

    /** Google Fit's count wins when it is ahead. */
    @Test
    fun googleFitStepsWinWhenAhead() {
        open()
        TestHost.signInToFit()
        TestHost.insertFit(1500, today + 1, System.currentTimeMillis() - 1000)
        call(pedometer::initPedometer)
        TestHost.step(counter, 700)
        assertEquals(1500, runBlocking { dao.getStepDataForBeginningOfDay(today) }!!.stepAmount)
        assertEquals(1500, (TestHost.jsEvents("StepChangedEvent").last() as WritableNativeMap)["steps"])
    }

    /** Nothing reaches JavaScript before the host resumes an activity. */
    @Test
    fun eventsWaitForTheHostToResume() {
        val controller = TestHost.launchCreated(MainActivity::class.java)
        pedometer = TestHost.module("CaldaTraPedometer")
        call(pedometer::initPedometer)
        TestHost.step(counter, 10)
        assertTrue(TestHost.jsEvents("StepChangedEvent").isEmpty())
        controller.start().resume()
        TestHost.settle()
        TestHost.step(counter, 30)
        assertEquals(listOf(20), TestHost.jsEvents("StepChangedEvent").map { (it as WritableNativeMap)["steps"] })
    }

    @Test
    fun storedStepsAreReadUpdatedCheckedAndCleared() {
        val day = TimeUnit.DAYS.toMillis(1)
        runBlocking {
            dao.insertOne(StepData(timestampMillis = today, stepAmount = 800))
            dao.insertOne(StepData(timestampMillis = today - day, stepAmount = 600))
            dao.insertOne(StepData(timestampMillis = today - 3 * day, stepAmount = 400))
        }
        open()
        val steps = call(pedometer::getTodaySteps).value as WritableNativeMap
        assertEquals(mapOf("steps" to 800, "steps_source" to "CaldaTraAndroidPedometer", "didUseCheatingApp" to false), steps)

        val history = call { pedometer.getStepsHistory((today - day).toDouble(), today.toDouble(), it) }.value as WritableNativeArray
        assertEquals(setOf(mapOf("startDate" to today.toDouble(), "endDate" to today.toDouble(), "value" to 800),
            mapOf("startDate" to (today - day).toDouble(), "endDate" to (today - day).toDouble(), "value" to 600)), history.toSet())

        assertTrue(call(pedometer::checkStepTimestamp).value as Boolean)
        call { pedometer.updateCurrentStepData((today - day + 3_600_000).toDouble(), it) }
        assertEquals(today - day, runBlocking { dao.getStepDataForBeginningOfDay(today) }!!.remoteTimestampMillis)
        val json = call(pedometer::getAllStepData).value as String
        assertTrue(json, json.contains("\"remoteTimestampMillis\":${today - day}") && json.contains("\"stepAmount\":400"))
        val errors = ReactNativeFirebaseCrashlyticsNativeHelper.getRecordedExceptions().size
        assertFalse(call(pedometer::checkStepTimestamp).value as Boolean)
        assertEquals("Step timestamp is not correct", ReactNativeFirebaseCrashlyticsNativeHelper.getRecordedExceptions()[errors].message)

        assertTrue(call(pedometer::clearStepData).settled)
        assertTrue(runBlocking { dao.getAll() }.isEmpty())
        assertEquals(0, (call(pedometer::getTodaySteps).value as WritableNativeMap)["steps"])
        assertTrue(call { pedometer.updateCurrentStepData(today.toDouble(), it) }.settled)
        assertTrue(runBlocking { dao.getAll() }.isEmpty())
    }

    /** A failed save is logged and a failed read rejects; later calls still settle. */
    @Test
    fun databaseErrorsLeaveTheModuleWorking() {
        open()
        call(pedometer::initPedometer)
        AppDatabase.getInstance(TestHost.app).openHelper.writableDatabase.execSQL("DROP TABLE StepData")
        TestHost.step(counter, 100)
        assertTrue(call(pedometer::getTodaySteps).error is SQLiteException)
        assertTrue(call(pedometer::getAllStepData).error is SQLiteException)
    }

    /** An unknown pedometer source name is not a PedometerSource. */
    @Test(expected = IllegalArgumentException::class)
    fun anUnknownStoredSourceNameThrows() {
        PreferenceManager.getDefaultSharedPreferences(TestHost.app).edit().putString("pedometerSource", "Pedometer").commit()
        PreferencesUtils.getPedometerSource(TestHost.app)
    }
}
