/*
 * Inflates each of the four step-widget bindings and checks two things per layout: its root
 * carries the layout's name as its tag, and its text view resolves to the shared appwidget_text
 * id. A second test binds an empty FrameLayout and expects the binding's NullPointerException
 * message to name the appwidget_background id.
 */
package com.caldatra.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import com.caldatra.R
import com.caldatra.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The four widget bindings bind their layouts, and name the first view a layout lacks. */
@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test
    fun eachBindingBindsItsLayout() {
        val inflater = LayoutInflater.from(TestHost.app)
        // Each entry is a (root tag, text view id) pair, so one list comparison checks all four
        // layouts and keeps their order.
        val bound = listOf(
            StepsWidgetBinding.inflate(inflater).let { it.root.tag to it.appwidgetText.id },
            StepsWidgetSmallBinding.inflate(inflater).let { it.root.tag to it.appwidgetText.id },
            StepsWidgetCenteredBinding.inflate(inflater).let { it.root.tag to it.appwidgetText.id },
            StepsWidgetSmallCenteredBinding.inflate(inflater).let { it.root.tag to it.appwidgetText.id })
        // The expected list pairs every layout name with the same R.id.appwidget_text, since all
        // four layouts reuse that id.
        assertEquals(listOf("steps_widget", "steps_widget_small", "steps_widget_centered", "steps_widget_small_centered")
            .map { it to R.id.appwidget_text }, bound)
    }

    @Test
    fun aMissingViewIsNamed() {
        val error = assertThrows(NullPointerException::class.java) { StepsWidgetBinding.bind(FrameLayout(TestHost.app)) }
        assertEquals("Missing required view with ID: com.caldatra:id/appwidget_background", error.message)
    }
}
