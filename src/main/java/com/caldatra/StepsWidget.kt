/*
 * An app widget provider that shows today's step count, the reward earned so far, a level image
 * and a gauge arc. Every refresh path (the update broadcast, onUpdate and size changes) leads to
 * updateAppWidget. That method reads steps through GoogleFitManagerImpl on an IO coroutine,
 * compares them with threshold/reward entries stored as JSON in the "DATA" preferences, and then
 * builds the RemoteViews on the main thread. Size changes are saved per widget id in
 * "widgetPrefs", so later updates choose the layout and bitmap size from them. Enabling schedules
 * a unique 15-minute StepUpdateWorker, and both enabling and disabling toggle an installed flag
 * and log an analytics event.
 */
package com.caldatra

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.widget.RemoteViews
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.amplitude.api.Amplitude
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.caldatra.data.StepEvent
import com.caldatra.googlefit.manager.GoogleFitManagerImpl
import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class StepsWidget : AppWidgetProvider() {

    /**
     * super.onReceive already dispatches the update broadcast to onUpdate for the ids it carries;
     * this branch also refreshes every instance of this provider found by component name.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val thisWidget = ComponentName(context, StepsWidget::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget)
            for (appWidgetId in appWidgetIds) {
                updateAppWidget(context, appWidgetManager, appWidgetId)
            }
        }
    }

    /**
     * Each id is handed to updateAppWidget, which returns at once because the real work runs in a
     * coroutine.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Runs when the first instance is added; KEEP leaves an already scheduled "StepUpdateWork"
     * untouched, so re-adding a widget does not restart its period, and 15 minutes is the shortest
     * interval WorkManager accepts for periodic work.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        val prefs = context.getSharedPreferences("DATA", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean("is_widget_installed", true)
        editor.apply()
        val workRequest = PeriodicWorkRequestBuilder<StepUpdateWorker>(15, TimeUnit.MINUTES).build()
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "StepUpdateWork",
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest
        )
        // Analytics identity comes from the same "DATA" keys that the widget's click intent later
        // forwards.
        Amplitude.getInstance().setUserId(prefs.getString("user_id", ""))
        Amplitude.getInstance().setDeviceId(prefs.getString("device_id", ""))
        val eventProperties = JSONObject()
        // JSONObject.put declares JSONException, so it is caught here; any failure is only printed
        // and the event is still logged.
        try {
            eventProperties.put("widget_type", "steps")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Amplitude.getInstance().logEvent("app_widget_installed", eventProperties)
    }

    /**
     * Runs when the last instance is removed and mirrors onEnabled for the flag and the analytics
     * event.
     */
    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        val prefs = context.getSharedPreferences("DATA", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.putBoolean("is_widget_installed", false)
        editor.apply()
        Amplitude.getInstance().setUserId(prefs.getString("user_id", ""))
        Amplitude.getInstance().setDeviceId(prefs.getString("device_id", ""))
        val eventProperties = JSONObject()
        try {
            eventProperties.put("widget_type", "steps")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Amplitude.getInstance().logEvent("app_widget_uninstalled", eventProperties)
    }

    /**
     * Keys are suffixed with the widget id so each instance keeps its own size; the bundle values
     * are in dp, and a missing key reads as 0.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetId: Int, newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        val minWidth = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
        val minHeight = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        val prefs = context.getSharedPreferences("widgetPrefs", Context.MODE_PRIVATE)
        prefs.edit().run {
            putInt("minWidth_$appWidgetId", minWidth)
            putInt("minHeight_$appWidgetId", minHeight)
            apply()
        }
        updateAppWidget(context, appWidgetManager, appWidgetId)
    }

    companion object {

        /**
         * Ladder used when "appData" is absent; the lookup below and the level split assume a
         * non-empty array with thresholds in ascending order.
         */
        private const val DEFAULT_JSON = "[{\"threshold\":1500,\"reward\":1}, {\"threshold\":3000,\"reward\":3}, {\"threshold\":6500,\"reward\":6}, {\"threshold\":10000,\"reward\":10}, {\"threshold\":15000,\"reward\":15}, {\"threshold\":20000,\"reward\":25}]"

        /**
         * Launched in GlobalScope on IO, so the work is not tied to the provider's lifetime; any
         * exception, such as malformed JSON or missing widget info, is printed and the widget
         * keeps its previous views.
         */
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context)
                    // With no signed-in account, the widget shows 0 steps, reward 0 and an empty
                    // gauge.
                    val todaysSteps =  googleSignInAccount?.let {
                        GoogleFitManagerImpl(context).getTodaySteps()
                    } ?: StepEvent(0, PedometerSource.GoogleFit, null, false)

                    val prefs = context.getSharedPreferences("DATA", Context.MODE_PRIVATE)
                    val jsonResultList = prefs.getString("appData", DEFAULT_JSON)
                    val jsonArray = JSONArray(jsonResultList)
                    // Index of the first threshold not yet reached
                    var currentIndex = 0
                    val lastIndex = jsonArray.length() - 1
                    // With the default ladder and 7000 steps, thresholds 1500, 3000 and 6500 are
                    // reached and 10000 is not, so the loop breaks with currentIndex 3. If every
                    // threshold is reached, the loop ends without a break and currentIndex stays
                    // at lastIndex.
                    for (i in 0..lastIndex) {
                        currentIndex = i
                        val jsonObject = jsonArray.getJSONObject(i)
                        if (jsonObject.getInt("threshold") > todaysSteps.steps) {
                            break
                        }
                    }
                    // The last threshold is both the full-gauge mark and the point where
                    // everything is finished.
                    val currentMaxThreshold = jsonArray.getJSONObject(lastIndex).getInt("threshold")
                    val allStepsFinished = todaysSteps.steps >= currentMaxThreshold
                    // The reward belongs to the highest threshold reached: 7000 steps gives entry
                    // 2, reward 6; under 1500 gives 0; 20000 or more gives 25. The finished branch
                    // is needed because currentIndex then points at the last entry rather than
                    // past it.
                    val reward = if (allStepsFinished) jsonArray.getJSONObject(lastIndex).getInt("reward") else if (currentIndex == 0) 0 else jsonArray.getJSONObject(currentIndex - 1).getInt("reward")
                    val totalSteps = todaysSteps.steps.toFloat()
                    val totalStepsNeededBeforeReward = currentMaxThreshold.toFloat()
                    // The fraction is measured against the final threshold and capped at 1; for
                    // example, 7000 / 20000 = 0.35.
                    val gaugeProgress = min(totalSteps / totalStepsNeededBeforeReward, 1.0f)
                    // In dark mode the track colour gets alpha 0x70, so it shows through the dark
                    // background.
                    val backgroundColor = if (isDarkModeActive(context)) "#70e0e0e0" else "#e0e0e0"
                    val appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId)
                    val prefsWidget = context.getSharedPreferences(
                        "widgetPrefs",
                        Context.MODE_PRIVATE
                    )
                    // Falls back to the provider's declared minimum size when no options have been
                    // stored for this id.
                    val minWidth = prefsWidget.getInt("minWidth_$appWidgetId", appWidgetInfo.minWidth)
                    val minHeight = prefsWidget.getInt("minHeight_$appWidgetId", appWidgetInfo.minHeight)
                    // For example, 250x110 is wide and tall (110 > 100, 250 <= 330), giving the
                    // centred layout and a 200 px gauge; 350x110 fails the ratio test and gets the
                    // small centred layout with a 100 px gauge.
                    val isWideWidget = minWidth >= 200
                    // Tall needs a height over 100 and a width at most three times the height.
                    val isTallWidget = minHeight > 100 && minWidth <= minHeight * 3
                    val bitmapSize = if (isTallWidget) 200 else 100
                    val bitmap = createGaugeBitmap(gaugeProgress, bitmapSize, backgroundColor)

                    // Switch to the main thread to update the widget
                    withContext(Dispatchers.Main) {
                        val views = when {
                            isWideWidget && isTallWidget -> RemoteViews(context.packageName, R.layout.steps_widget_centered)
                            isWideWidget -> RemoteViews(context.packageName, R.layout.steps_widget_small_centered)
                            isTallWidget -> RemoteViews(context.packageName, R.layout.steps_widget)
                            else -> RemoteViews(context.packageName, R.layout.steps_widget_small)
                        }
                        // Uses the default locale's grouping, e.g. 12345 becomes "12,345" in US
                        // English.
                        views.setTextViewText(R.id.appwidget_text, formatNumberWithThousandsSeparator(todaysSteps.steps))
                        views.setTextViewText(R.id.appwidget_wards, reward.toString())
                        // With 6 entries, index 0-1 is level one, 2-3 level two and 4-5 level three.
                        val entryCount = jsonArray.length().toFloat()
                        // With 4 entries: 4/3-1 truncates to 0, the start is 1, and 8/3-1
                        // truncates to 1, so index 0 is level one, index 1 is level two and
                        // indexes 2-3 are level three. With 1 entry, the maxOf calls keep
                        // firstLevelEnd at 0 and secondLevelEndInt at 1, so index 0 is level one.
                        // The image follows the first unreached threshold, not the last one
                        // reached.
                        val firstLevelEnd = maxOf(0, ((entryCount / 3) - 1).toInt())
                        val secondLevelStart = firstLevelEnd + 1
                        val secondLevelEnd = (2 * entryCount / 3) - 1
                        val secondLevelEndInt = maxOf(secondLevelStart, secondLevelEnd.toInt())
                        val imageResId = when {
                            currentIndex in 0..firstLevelEnd -> R.drawable.widget_wardy_1
                            currentIndex in secondLevelStart..secondLevelEndInt -> R.drawable.widget_wardy_2
                            else -> R.drawable.widget_wardy_3
                        }
                        views.setImageViewResource(R.id.appwidget_img, imageResId)
                        // Each branch sets every themed text colour and drawable, so both themes
                        // fully define the look.
                        val isDarkMode = isDarkModeActive(context)
                        if (isDarkMode) {
                            views.setTextColor(R.id.appwidget_text, Color.WHITE)
                            views.setTextColor(R.id.appwidget_wards, Color.WHITE)
                            views.setTextColor(R.id.appwidget_label, Color.WHITE)
                            views.setImageViewResource(
                                R.id.appwidget_background,
                                R.drawable.widget_background_dark
                            )
                            views.setImageViewResource(R.id.appwidget_coin, R.drawable.ward_coin_white)
                        } else {
                            views.setTextColor(R.id.appwidget_text, Color.BLACK)
                            views.setTextColor(R.id.appwidget_wards, Color.BLACK)
                            views.setTextColor(R.id.appwidget_label, Color.parseColor("#4B5563"))
                            views.setImageViewResource(R.id.appwidget_background, R.drawable.widget_background)
                            views.setImageViewResource(R.id.appwidget_coin, R.drawable.ward_coin)
                        }
                        views.setImageViewBitmap(R.id.appwidget_circular_progress, bitmap)
                        // Tapping anywhere on the root opens this deep link, with the stored user
                        // and device ids as extras.
                        val uri = Uri.parse("stepsapp://app.example/home")
                        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                            putExtra("device_id", prefs.getString("device_id", ""))
                            putExtra("user_id", prefs.getString("user_id", ""))
                            putExtra("custom_action", "WIDGET_CLICK")
                        }
                        // Request code 0 and the same URI for every widget; extras do not count
                        // when the system matches PendingIntents, so the current ids replace them.
                        val pendingIntent = PendingIntent.getActivity(
                            context,
                            0,
                            intent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                        views.setOnClickPendingIntent(R.id.appwidget_root, pendingIntent)
                        // Pushes the complete RemoteViews, which replace whatever this instance
                        // showed before.
                        appWidgetManager.updateAppWidget(appWidgetId, views)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}

/**
 * Only the night bits of uiMode are compared, so an undefined night mode counts as light.
 */
fun isDarkModeActive(context: Context): Boolean {
    return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

fun formatNumberWithThousandsSeparator(number: Number, locale: Locale = Locale.getDefault()): String {
    return NumberFormat.getNumberInstance(locale).format(number)
}

/**
 * Draws a 270-degree track and then the progress arc over it from the same start. In Android's
 * clockwise degrees, 135 is lower-left, so the gap sits at the bottom. Colour strings go through
 * Color.parseColor, which throws IllegalArgumentException on a bad value.
 */
fun createGaugeBitmap(progress: Float, size: Int, backgroundColor: String = "#e0e0e0"): Bitmap {
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val sizeF = size.toFloat()
    // The stroke is 12.5% of the side, and the rectangle is inset by half a stroke so the line
    // stays inside the bitmap: at size 200, the stroke is 25 and the arc runs from 12.5 to 187.5.
    val strokeWidth = sizeF * 0.125f
    val padding = strokeWidth * 0.5f
    val progressPaint = Paint().apply {
        color = Color.parseColor("#FF9800")
        style = Paint.Style.STROKE
        this.strokeWidth = strokeWidth
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }
    val backgroundPaint = Paint().apply {
        color = Color.parseColor(backgroundColor)
        style = Paint.Style.STROKE
        this.strokeWidth = strokeWidth
        strokeCap = Paint.Cap.ROUND
        isAntiAlias = true
    }
    val rectF = RectF(padding, padding, sizeF - padding, sizeF - padding)
    val startAngle = 135f
    val totalSweepAngle = 270f
    canvas.drawArc(rectF, startAngle, totalSweepAngle, false, backgroundPaint)
    // The sweep scales linearly, e.g. progress 0.35 gives 94.5 degrees. The track is drawn first
    // so the orange arc lies on top, and the round caps reach slightly beyond the arc's ends.
    val progressSweepAngle = totalSweepAngle * progress
    canvas.drawArc(rectF, startAngle, progressSweepAngle, false, progressPaint)
    return bitmap
}
