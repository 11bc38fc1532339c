/*
 * Robolectric tests of the CaldaTraMisc and RCTRNConfig modules and of the app services around
 * them. They cover uptime, the step sensor and Play services checks, and switching the pedometer
 * source with its effect on scheduled work. They also cover push messages queueing the step
 * worker, the web interstitial action, and error logs reaching the crash reporter. Module methods
 * are called through TestHost promises and settled before anything is checked.
 */
package com.caldatra

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.os.Bundle
import android.os.SystemClock
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.work.WorkInfo
import com.caldatra.common.LogUtils
import com.caldatra.common.PreferencesUtils
import com.caldatra.config.RCTRNConfigModule
import com.caldatra.nativemodule.CaldaTraMiscModule
import com.google.firebase.messaging.RemoteMessage
import com.leanplum.Leanplum
import io.invertase.firebase.crashlytics.ReactNativeFirebaseCrashlyticsNativeHelper as Crashlytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class MiscTest {
    private lateinit var misc: CaldaTraMiscModule

    @Before
    fun start() {
        TestHost.resetSingletons()
        TestHost.runProviders()
        misc = TestHost.module("CaldaTraMisc")
    }

    /**
     * Settles the promise and returns only its value, so errors are not checked through this
     * helper.
     */
    private fun call(method: (TestHost.JsPromise) -> Unit) = TestHost.JsPromise().also(method).await().value

    @Test
    fun uptimeSensorAndConfigConstants() {
        // uptimeMs returns the elapsed-realtime clock as a string. The test clock does not advance
        // between the two reads, so they match.
        assertEquals(SystemClock.elapsedRealtime().toString(), call(misc::uptimeMs))
        assertEquals(false, call(misc::isStepSensorAvailable))
        // The availability check also records its answer as a crash-report key, stored as a
        // string.
        assertEquals("false", Crashlytics.getCustomKeys()["isStepSensorAvailable"])
        TestHost.addStepCounter()
        assertEquals(true, call(misc::isStepSensorAvailable))
        assertEquals(mapOf("buildEnv" to "prod"), TestHost.module<RCTRNConfigModule>("RCTRNConfig").constants)
    }

    /** Installed; missing but resolvable (dialog); being installed, which the user cannot resolve. */
    @Test
    fun googlePlayServicesAvailability() {
        TestHost.launch(MainActivity::class.java)
        // First call: services are present but need user action, so the call reports true while a
        // resolution dialog is shown.
        assertEquals(true, call(misc::isGooglePlayServicesAvailable))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        val installer = TestHost.app.packageManager.packageInstaller
        // An open install session for Play services makes the status SERVICE_UPDATING, which the
        // user cannot resolve. The call returns false and records an exception naming that status.
        installer.createSession(PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
            .apply { setAppPackageName("com.google.android.gms") })
        val errors = Crashlytics.getRecordedExceptions().size
        assertEquals(false, call(misc::isGooglePlayServicesAvailable))
        assertTrue(Crashlytics.getRecordedExceptions().drop(errors).any { it.message!!.contains("SERVICE_UPDATING") })

        // Once the package is installed and enabled, the call returns true and shows no dialog.
        shadowOf(TestHost.app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.google.android.gms"
            applicationInfo = ApplicationInfo().apply { packageName = "com.google.android.gms"; enabled = true }
        })
        ShadowDialog.reset()
        assertEquals(true, call(misc::isGooglePlayServicesAvailable))
        assertNull(ShadowDialog.getLatestDialog())
    }

    /** Switching to Google Fit cancels only the step worker, not the widget's refresh. */
    @Test
    fun updatingThePedometerSource() {
        TestHost.markWidgetInstalled()
        TestHost.launch(MainActivity::class.java)
        call { misc.updatePedometerSource("CaldaTraAndroidPedometer", it) }
        assertEquals(PedometerSource.CaldaTraAndroidPedometer, PreferencesUtils.getPedometerSource(TestHost.app))
        // Choosing the Android pedometer queues one step worker.
        assertEquals(1, TestHost.stepWork().size)
        call { misc.updatePedometerSource("GoogleFit", it) }
        // Cancellation completes later, so the test idles until every step worker has finished.
        TestHost.idleUntil { TestHost.stepWork().all { it.state.isFinished } }
        assertEquals(WorkInfo.State.CANCELLED, TestHost.stepWork().single().state)
        assertFalse(TestHost.stepUpdateWork().single().state.isFinished)
        // An unknown source name throws, and the stored source stays GoogleFit.
        assertThrows(IllegalArgumentException::class.java) { misc.updatePedometerSource("Pedometer", TestHost.JsPromise()) }
        assertEquals(PedometerSource.GoogleFit, PreferencesUtils.getPedometerSource(TestHost.app))
    }

    /** Only a high-priority data message with updateStepData queues the step worker. */
    @Test
    fun pushMessagesQueueTheStepWorker() {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // Each message carries the given priority and sets every listed data key to 1.
        fun message(priority: String, vararg data: String) = RemoteMessage(Bundle().apply {
            putString("google.priority", priority)
            data.forEach { putString(it, "1") }
        })
        // Normal priority with the key and high priority without it both queue nothing.
        service.onMessageReceived(message("normal", "updateStepData"))
        service.onMessageReceived(message("high", "other"))
        assertTrue(TestHost.stepWork().isEmpty())
        service.onMessageReceived(message("high", "updateStepData"))
        assertEquals(1, TestHost.stepWork().size)
    }

    /** The action waits for an active activity, then shows the interstitial with JavaScript on. */
    @Test
    fun webInterstitialWaitsForAnActivity() {
        // The action is accepted with no activity, but no dialog shows until MainActivity starts.
        assertTrue(Leanplum.triggerAction("Web Interstitial"))
        assertNull(ShadowDialog.getLatestDialog())
        TestHost.launch(MainActivity::class.java)
        val dialog = ShadowDialog.getLatestDialog() as CustomWebInterstitial
        assertTrue(dialog.isShowing)
        val container = dialog.findViewById<FrameLayout>(R.id.container_view)
        assertTrue((container.getChildAt(0) as WebView).settings.javaScriptEnabled)

        ShadowDialog.reset()
        // After the newly launched activity finishes, a further trigger shows no dialog.
        TestHost.launch(MainActivity::class.java).get().finish()
        Leanplum.triggerAction("Web Interstitial")
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun errorLogsReachTheCrashReporter() {
        // Removes the planted trees so that only the one LogUtils plants receives the logs below.
        Timber.uprootAll()
        LogUtils.initialize()
        val before = Crashlytics.getRecordedExceptions().size
        val failure = IllegalStateException("sensor gone")
        Timber.e(failure)
        Timber.e("no steps")
        Timber.w("just a warning")
        Timber.d("debug")
        val recorded = Crashlytics.getRecordedExceptions().drop(before)
        // Only the two error-level logs are recorded: the Throwable as itself and the message as
        // an exception carrying it. The warning and the debug log are not recorded.
        assertEquals(2, recorded.size)
        assertEquals(failure, recorded[0])
        assertEquals("no steps", recorded[1].message)
        // These setters store crash keys, with the pedometer source stored by its enum name.
        LogUtils.setLastAndroidActionCrashContext("uptimeMs")
        LogUtils.setPedometerSourceCrashContext(PedometerSource.GoogleFit)
        assertEquals("uptimeMs", Crashlytics.getCustomKeys()["last_android_action"])
        assertEquals("GoogleFit", Crashlytics.getCustomKeys()["pedometer_source"])
    }
}
