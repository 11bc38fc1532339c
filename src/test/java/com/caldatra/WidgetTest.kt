package com.caldatra

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.amplitude.api.Amplitude
import com.caldatra.common.StepUtils
import com.caldatra.nativemodule.SharedStorageModule
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The steps widget as the home screen drives it, and the SharedStorage module that feeds it. */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(TestHost.app))
    private val provider get() = ComponentName(TestHost.app, StepsWidget::class.java)
    private val data get() = TestHost.app.getSharedPreferences("DATA", Context.MODE_PRIVATE)
    private val today get() = StepUtils.getBeginningOfDayTimestampInMilliseconds()

    @Before
    fun start() {
        TestHost.resetSingletons()
        TestHost.runProviders()
        TestHost.installWidgetProvider()
    }

    private fun broadcast(action: String, extras: Intent.() -> Unit = {}) {
        TestHost.app.sendBroadcast(Intent(action).setComponent(provider).apply(extras))
        TestHost.settle()
    }

    private fun update(id: Int = 1): View? {
        broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE) { putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)) }
        return widgets.getViewFor(id)
    }

    private fun fitSteps(steps: Int) = TestHost.insertFit(steps, today + 1, System.currentTimeMillis() - 1000)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.image(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun widgetShowsTodaysFitStepsAndRewardAndOpensTheApp() {
        data.edit().putString("user_id", "user-7").putString("device_id", "device-9").commit()
        TestHost.signInToFit()
        fitSteps(4321)
        widgets.bindAppWidgetId(1, provider)
        val view = update()!!
        assertEquals("steps_widget", view.tag)
        assertEquals("4,321", view.text(R.id.appwidget_text))
        assertEquals("3", view.text(R.id.appwidget_wards))
        assertEquals(R.drawable.widget_wardy_2, view.image(R.id.appwidget_img))
        assertEquals(R.drawable.widget_background, view.image(R.id.appwidget_background))
        assertEquals(Color.BLACK, view.findViewById<TextView>(R.id.appwidget_text).currentTextColor)
        val gauge = (view.findViewById<ImageView>(R.id.appwidget_circular_progress).drawable as BitmapDrawable).bitmap
        assertEquals(200, gauge.width)

        view.performClick()
        val opened = shadowOf(TestHost.app).nextStartedActivity
        assertEquals(Uri.parse("stepsapp://app.example/home"), opened.data)
        assertEquals(listOf("user-7", "device-9", "WIDGET_CLICK"),
            listOf("user_id", "device_id", "custom_action").map { opened.getStringExtra(it) })

        RuntimeEnvironment.setQualifiers("+night")
        val dark = update()!!
        assertEquals(Color.WHITE, dark.findViewById<TextView>(R.id.appwidget_label).currentTextColor)
        assertEquals(R.drawable.widget_background_dark, dark.image(R.id.appwidget_background))
        assertEquals(R.drawable.ward_coin_white, dark.image(R.id.appwidget_coin))
    }

    /** The reward of the last threshold passed, and the tier image, from 0 steps to past the last threshold. */
    @Test
    fun rewardTiers() {
        widgets.bindAppWidgetId(1, provider)
        val tiers = mutableListOf<Pair<String, Int>>()
        fun record() = update()!!.let { tiers += it.text(R.id.appwidget_wards) to it.image(R.id.appwidget_img) }
        record()
        TestHost.signInToFit()
        fitSteps(3000)
        record()
        fitSteps(22000)
        record()
        assertEquals(listOf("0" to R.drawable.widget_wardy_1, "3" to R.drawable.widget_wardy_2, "25" to R.drawable.widget_wardy_3), tiers)

        data.edit().putString("appData", "[]").commit()
        fitSteps(100)
        assertEquals("25,000", update()!!.text(R.id.appwidget_text))
    }

    /** The four layouts: declared width, declared height and the stored sizes. */
    @Test
    fun layoutFollowsDeclaredAndStoredSizes() {
        val component = provider
        val layouts = listOf(250 to 150, 250 to 80, 110 to 110, 110 to 80).mapIndexed { index, (width, height) ->
            widgets.addBoundWidget(index + 1, AppWidgetProviderInfo().apply { provider = component; minWidth = width; minHeight = height })
            update(index + 1)!!.tag
        }
        assertEquals(listOf("steps_widget_centered", "steps_widget_small_centered", "steps_widget", "steps_widget_small"), layouts)

        val options = Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 400)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 150)
        }
        broadcast(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED) {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 4).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options)
        }
        assertEquals(400, TestHost.app.getSharedPreferences("widgetPrefs", Context.MODE_PRIVATE).getInt("minWidth_4", 0))
        assertEquals("steps_widget_centered", widgets.getViewFor(4).tag)
    }

    @Test
    fun enablingAndDisablingTheWidget() {
        val storage = TestHost.module<SharedStorageModule>("SharedStorage")
        assertEquals(false, TestHost.JsPromise().also(storage::isWidgetInstalled).value)
        val events = Amplitude.getInstance().loggedEvents
        val before = events.size
        broadcast(AppWidgetManager.ACTION_APPWIDGET_ENABLED)
        assertEquals(true, TestHost.JsPromise().also(storage::isWidgetInstalled).value)
        assertFalse(TestHost.stepUpdateWork().single().state.isFinished)
        broadcast(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
        assertFalse(data.getBoolean("is_widget_installed", true))
        assertEquals(listOf("app_widget_installed", "app_widget_uninstalled"), events.drop(before).map { it[0] })
        assertTrue(events.drop(before).all { (it[1] as JSONObject).getString("widget_type") == "steps" })
    }

    @Test
    fun stepUpdateWorkerRefreshesTheWidget() {
        widgets.bindAppWidgetId(1, provider)
        val request = OneTimeWorkRequestBuilder<StepUpdateWorker>().build()
        val workManager = WorkManager.getInstance(TestHost.app)
        workManager.enqueue(request)
        TestHost.idleUntil { workManager.getWorkInfoById(request.id).get()!!.state.isFinished && widgets.getViewFor(1) != null }
        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(request.id).get()!!.state)
        assertEquals("0", widgets.getViewFor(1).text(R.id.appwidget_text))
    }

    /** Stored in DATA; with an activity, the widget is told and shows the new reward. */
    @Test
    fun sharedStorageStoresAndRefreshesTheWidget() {
        val storage = TestHost.module<SharedStorageModule>("SharedStorage")
        storage.setUserId("user-1")
        TestHost.settle()
        assertTrue(shadowOf(TestHost.app).broadcastIntents.none { it.component == provider })
        widgets.bindAppWidgetId(1, provider)
        TestHost.signInToFit()
        fitSteps(500)
        TestHost.launch(MainActivity::class.java)
        storage.setDeviceId("device-2")
        storage.setAppData("""[{"threshold":100,"reward":7},{"threshold":1000,"reward":9}]""")
        TestHost.settle()
        val sent = shadowOf(TestHost.app).broadcastIntents.last { it.component == provider }
        assertEquals(listOf(1), sent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)!!.toList())
        assertEquals(listOf("user-1", "device-2"), listOf(data.getString("user_id", null), data.getString("device_id", null)))
        assertEquals("7", widgets.getViewFor(1).text(R.id.appwidget_wards))
    }
}
