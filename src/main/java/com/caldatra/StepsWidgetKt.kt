@file:JvmName("StepsWidgetKt")

package com.caldatra

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import java.text.NumberFormat
import java.util.Locale

fun isDarkModeActive(context: Context): Boolean {
    // Only the night bits of uiMode count; undefined night mode is treated as light.
    return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}

/**
 * Uses the device locale by default, e.g. 12345 becomes "12,345" in US English.
 */
fun formatNumberWithThousandsSeparator(number: Number, locale: Locale = Locale.getDefault()): String {
    return NumberFormat.getNumberInstance(locale).format(number)
}

fun createGaugeBitmap(progress: Float, size: Int, backgroundColor: String = "#e0e0e0"): Bitmap {
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    val sizeF = size.toFloat()
    // For size 200 the stroke is 25 and the padding 12.5, keeping the stroke inside the bitmap.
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
    // Angles run clockwise from three o'clock, so the arc starts lower left and leaves a 90° gap
    // at the bottom.
    val startAngle = 135f
    val totalSweepAngle = 270f
    canvas.drawArc(rectF, startAngle, totalSweepAngle, false, backgroundPaint)
    // progress is expected in 0..1; 0.5 sweeps 135°.
    val progressSweepAngle = totalSweepAngle * progress
    canvas.drawArc(rectF, startAngle, progressSweepAngle, false, progressPaint)
    return bitmap
}
