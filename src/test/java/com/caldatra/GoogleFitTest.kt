/*
 * Robolectric tests of the CaldaTraGoogleFit module, calling its methods as JavaScript would
 * through TestHost promises against a local account and fitness store. They cover step events
 * driven by the sensor, the permission round trip through the activity, and today's total without
 * flagged sources. They also cover step and distance history, recording subscriptions with
 * sign-out and revoke, the account debug map, and how an expired sign-in is reported.
 */
package com.caldatra

import android.app.Activity
import com.caldatra.common.PreferencesUtils
import com.caldatra.common.StepUtils
import com.caldatra.googlefit.manager.GoogleFitManagerImpl
import com.caldatra.nativemodule.CaldaTraGoogleFitModule
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.Scope
import com.google.android.gms.fitness.Fitness
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSource
import com.google.android.gms.fitness.data.DataType
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The "CaldaTraGoogleFit" module as JavaScript calls it, on the sign-in service and its fitness store. */
@RunWith(RobolectricTestRunner::class)
class GoogleFitTest {
    private lateinit var fit: CaldaTraGoogleFitModule
    /**
     * A getter, so each use recomputes the start of the current day instead of fixing it when the
     * test object is made.
     */
    private val today get() = StepUtils.getBeginningOfDayTimestampInMilliseconds()
    private val hour = TimeUnit.HOURS.toMillis(1)

    @Before
    fun start() {
        TestHost.resetSingletons()
        TestHost.runProviders()
        fit = TestHost.module("CaldaTraGoogleFit")
    }

    /**
     * Creates a promise, passes it to the module method and waits for it to settle. It returns the
     * promise so the test can read its value or its error.
     */
    private fun call(method: (TestHost.JsPromise) -> Unit) = TestHost.JsPromise().also(method).await()
    private fun subscriptions() = Fitness.getRecordingClient(TestHost.app, null).listSubscriptions().result.map { it.dataType }

    @Test
    fun stepSensorTicksSendTodaysFitSteps() {
        val counter = TestHost.addStepCounter()
        TestHost.launch(MainActivity::class.java)
        TestHost.signInToFit()
        // Fit holds 2500 steps for today, so a sensor tick should make the module send that Fit
        // total and not the sensor count.
        TestHost.insertFit(2500, today + 1, today + 2)
        call(fit::initPedometer)
        assertEquals(PedometerSource.GoogleFit, PreferencesUtils.getPedometerSource(TestHost.app))
        TestHost.step(counter, 10)
        val event = TestHost.jsEvents("StepChangedEvent").single() as WritableNativeMap
        assertEquals(listOf(2500, "GoogleFit"), listOf(event["steps"], event["steps_source"]))
        // After destroyPedometer, new Fit data and a further tick must send nothing, so the event
        // count stays at one.
        call(fit::destroyPedometer)
        TestHost.insertFit(100, today + 3, today + 4)
        TestHost.step(counter, 20)
        assertEquals(1, TestHost.jsEvents("StepChangedEvent").size)
    }

    @Test
    fun permissionRequestsAreAnsweredThroughTheActivity() {
        val activity = TestHost.launch(MainActivity::class.java).get()
        assertEquals(false, call(fit::hasGoogleFitPermissions).value)
        // Cancelled first, then accepted. The promise rejects on cancel and resolves on OK; before
        // the OK answer the test signs in, so the result finds an account.
        for (answer in listOf(Activity.RESULT_CANCELED, Activity.RESULT_OK)) {
            val promise = TestHost.JsPromise().also(fit::requestGoogleFitPermissions)
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(GoogleSignIn.ACTION_REQUEST_PERMISSIONS, request.intent.action)
            if (answer == Activity.RESULT_OK) TestHost.signInToFit()
            shadowOf(activity).receiveResult(request.intent, answer, null)
            promise.await()
            assertEquals(answer == Activity.RESULT_OK, promise.error == null)
        }
        assertEquals(true, call(fit::hasGoogleFitPermissions).value)
    }

    /** Deltas summed without the cheaters' points, which a later accepted point leaves flagged; every source seen is listed. */
    @Test
    fun todaysStepsLeaveCheatersOut() {
        // Three deltas: 1000 from an ordinary source, 500 on the user_input stream of the Fit app,
        // and 200 on a derived stream with no package. The total of 1200 is 1000 plus 200, so the
        // 500 is left out and didUseCheatingApp is set.
        TestHost.signInToFit()
        TestHost.insertFit(1000, today + 1, today + 2)
        TestHost.insertFit(500, today + 3, today + 4, stream = "user_input", packageName = "com.google.android.apps.fitness")
        TestHost.insertFit(200, today + 5, today + 6, stream = "derived:steps", packageName = null)
        val steps = call(fit::getTodaySteps).value as WritableNativeMap
        assertEquals(1200, steps["steps"])
        assertEquals(true, steps["didUseCheatingApp"])
        // Each stream and package name met is listed, including user_input, even though its points
        // did not count.
        assertEquals(setOf("", "com.fitness.app", "derived:steps", "user_input"), (steps["data_sources"] as List<*>).toSet())

        // A sign-in holding only that one step-delta scope makes getTodaySteps reject with this
        // message, and the account is cleared.
        TestHost.signInToFit(setOf(Scope(DataType.TYPE_STEP_COUNT_DELTA.scopeUri(false))))
        assertEquals("User account is expired or not signed in", call(fit::getTodaySteps).error!!.message)
        assertNull(GoogleSignIn.getLastSignedInAccount(TestHost.app))
    }

    @Test
    fun stepAndDistanceHistoryInRangeAndInOrder() {
        TestHost.signInToFit()
        // Inserted out of order to check sorting: 10 at hour 0, 30 at hour 2, 99 at hour 9 outside
        // the five-hour range, and 40 at hour 4 on a stream named com.mls.step. The 40 does not
        // appear in the result.
        TestHost.insertFit(30, today + 2 * hour, today + 3 * hour)
        TestHost.insertFit(10, today, today + hour)
        TestHost.insertFit(99, today + 9 * hour, today + 10 * hour)
        TestHost.insertFit(40, today + 4 * hour, today + 5 * hour, stream = "com.mls.step")
        TestHost.insertFit(1.5, today, today + hour, DataType.TYPE_DISTANCE_DELTA)
        // Reads from the start of today to five hours later, with both ends passed as Doubles, as
        // JavaScript numbers arrive.
        val range = { promise: TestHost.JsPromise, read: (Double, Double, TestHost.JsPromise) -> Unit ->
            read(today.toDouble(), (today + 5 * hour).toDouble(), promise) }
        val steps = TestHost.JsPromise().also { range(it, fit::getStepsHistory) }.await().value as WritableNativeArray
        assertEquals(listOf(mapOf("startDate" to today.toDouble(), "endDate" to (today + hour).toDouble(), "value" to 10),
            mapOf("startDate" to (today + 2 * hour).toDouble(), "endDate" to (today + 3 * hour).toDouble(), "value" to 30)), steps)
        val distance = TestHost.JsPromise().also { range(it, fit::getDistanceHistory) }.await().value as WritableNativeArray
        assertEquals(listOf(mapOf("startDate" to today.toDouble(), "endDate" to (today + hour).toDouble(), "distance" to 1.5)), distance)
    }

    @Test
    fun recordingSignOutRevokeAndDisable() {
        TestHost.signInToFit()
        // Started twice, yet the cumulative and delta subscriptions must not be duplicated.
        call(fit::startRecordingSteps)
        call(fit::startRecordingSteps)
        assertEquals(setOf(DataType.TYPE_STEP_COUNT_CUMULATIVE, DataType.TYPE_STEP_COUNT_DELTA), subscriptions().toSet())
        assertEquals(2, subscriptions().size)
        // disableFit removes every subscription and signOut clears the account. revokeAccess,
        // after a new sign-in, leaves no Fit permission.
        call(fit::disableFit)
        assertTrue(subscriptions().isEmpty())
        call(fit::signOut)
        assertNull(GoogleSignIn.getLastSignedInAccount(TestHost.app))
        TestHost.signInToFit()
        call(fit::revokeAccess)
        assertEquals(false, call(fit::hasGoogleFitPermissions).value)
    }

    @Test
    fun googleAccountDebugWithAndWithoutAnAccount() {
        // With no account, the map holds only latest_account_defined, set to false, and
        // extension_account.
        val none = call(fit::googleAccountDebug).value as WritableNativeMap
        assertEquals(false, none["latest_account_defined"])
        assertEquals(setOf("latest_account_defined", "extension_account"), none.keys)
        TestHost.signInToFit()
        val signedIn = call(fit::googleAccountDebug).value as WritableNativeMap
        assertEquals(mapOf("email" to "walker@example.com", "display_name" to "Walker", "id" to "id-1", "scopes_size" to 2,
            "is_expired" to false), signedIn["latest_account"])
    }

    /** isInvalidSource: by stream name, by package name, and a point with no package name. */
    @Test
    fun cheatingSourcesByStreamOrPackage() {
        fun point(stream: String, packageName: String?) = DataPoint.builder(DataSource.Builder()
            .setDataType(DataType.TYPE_STEP_COUNT_DELTA).setStreamName(stream).setAppPackageName(packageName).build()).build()
        val seen = mutableSetOf<String>()
        // The first point is flagged by its stream, and its package never reaches seen, so the
        // check returns on the stream match. The second is flagged by its package after its stream
        // was recorded. The third, with no package, passes.
        assertTrue(GoogleFitManagerImpl.isInvalidSource(point("Step Me - step count", "com.ok.app"), seen))
        assertTrue(GoogleFitManagerImpl.isInvalidSource(point("steps", "com.nauman.fakesync"), seen))
        assertFalse(GoogleFitManagerImpl.isInvalidSource(point("fitapp.fittofit:steps", null), seen))
        assertEquals(setOf("Step Me - step count", "steps", "com.nauman.fakesync", "fitapp.fittofit:steps"), seen)
    }

    /** SIGN_IN_REQUIRED from Fit signs the user out. */
    @Test
    fun signInRequiredSignsOut() {
        // The expiry is given in seconds and set to the current time, so the account has expired.
        // The read then fails, the promise rejects and the account is signed out.
        TestHost.signInToFit(expiresAt = System.currentTimeMillis() / 1000)
        assertEquals("User not signed in", call(fit::getTodaySteps).error!!.message)
        assertNull(GoogleSignIn.getLastSignedInAccount(TestHost.app))
    }
}
