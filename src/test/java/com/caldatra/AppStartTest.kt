/*
 * Robolectric tests of app start-up through MainActivity, each beginning from reset singletons.
 * They check the application class, the native modules JavaScript gets and their order, and that
 * start-up removes a 400-day-old step row while keeping a 300-day-old one. They also check when
 * step-update work is scheduled, which intents reach Amplitude, and how many touch reports each
 * activity variant makes.
 */
package com.caldatra

import android.content.Intent
import android.view.MotionEvent
import com.amplitude.api.Amplitude
import com.caldatra.common.StepUtils
import com.caldatra.data.AppDatabase
import com.caldatra.data.entity.StepData
import com.facebook.react.ReactApplication
import dev.matinzd.healthconnect.permissions.HealthConnectPermissionDelegate
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * Each test starts from fresh singletons, so database rows, analytics events and queued work
     * from another test do not leak in.
     */
    @Before
    fun reset() = TestHost.resetSingletons()

    /** The app's start, which is also the README's start command and prints what came up. */
    @Test
    fun appStartsWithItsModulesAndDeletesYearOldRows() {
        val dao = AppDatabase.getInstance(TestHost.app).stepDao()
        val day = TimeUnit.DAYS.toMillis(1)
        val today = StepUtils.getBeginningOfDayTimestampInMilliseconds()
        runBlocking {
            // Two rows on either side of a year: 400 and 300 days before today's start. Only the
            // 300-day row, with stepAmount 2, should survive start-up.
            dao.insertOne(StepData(timestampMillis = today - 400 * day, stepAmount = 1))
            dao.insertOne(StepData(timestampMillis = today - 300 * day, stepAmount = 2))
        }

        val activity = TestHost.launch(MainActivity::class.java).get()
        val modules = TestHost.reactContext.nativeModules.map { it.name }
        println("Started ${TestHost.app.javaClass.name} with ${activity.javaClass.name}; modules: $modules")

        assertTrue(TestHost.app is MainApplication && TestHost.app is ReactApplication)
        assertEquals(activity, HealthConnectPermissionDelegate.getActivity())
        assertEquals(listOf("CaldaTraMisc", "CaldaTraGoogleFit", "CaldaTraPedometer", "SharedStorage", "RCTRNConfig", "TelroZa", "NitroModules"), modules)
        // The old row goes away only after launch, so the test idles until one row remains before
        // checking which one it is.
        TestHost.idleUntil { runBlocking { dao.getAll().size == 1 } }
        assertEquals(listOf(2), runBlocking { dao.getAll().map { it.stepAmount } })
        // No widget is marked installed here, so no step-update work is expected.
        assertTrue(TestHost.stepUpdateWork().isEmpty())
    }

    @Test
    fun stepUpdateWorkIsScheduledOnlyWhenTheWidgetIsInstalled() {
        TestHost.markWidgetInstalled()
        TestHost.launch(MainActivity::class.java)
        assertFalse(TestHost.stepUpdateWork().single().state.isFinished)
    }

    @Test
    fun widgetClickIntentReachesAnalytics() {
        val controller = TestHost.launch(MainActivity::class.java)
        val amplitude = Amplitude.getInstance()
        val before = amplitude.loggedEvents.size
        // An intent whose custom_action is not WIDGET_CLICK must log no event.
        controller.newIntent(Intent(Intent.ACTION_VIEW).putExtra("custom_action", "OTHER"))
        assertEquals(before, amplitude.loggedEvents.size)

        controller.newIntent(Intent(Intent.ACTION_VIEW).putExtra("custom_action", "WIDGET_CLICK")
            .putExtra("user_id", "user-7").putExtra("device_id", "device-9"))
        assertEquals("user-7", amplitude.userId)
        assertEquals("device-9", amplitude.deviceId)
        assertEquals("app_widget_clicked", amplitude.loggedEvents.last()[0])
        assertEquals(before + 1, amplitude.loggedEvents.size)
    }

    @Test
    fun touchesAreReportedOnceByMainActivityAndTwiceByTheVariants() {
        val touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        // Pairs each activity with the number of reports one touch should add. Counts are compared
        // as differences, so reports made earlier do not matter.
        for ((activity, reports) in listOf(MainActivity::class.java to 1, MainActivityDefault::class.java to 2)) {
            val before = DetectTouchUtils.getReportCount()
            TestHost.launch(activity).get().dispatchTouchEvent(touch)
            assertEquals(reports, DetectTouchUtils.getReportCount() - before)
        }
    }
}
