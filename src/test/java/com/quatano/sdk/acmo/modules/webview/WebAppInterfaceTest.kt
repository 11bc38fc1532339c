/*
 * Feeds WebAppInterface.postMessage JSON messages on a background thread, then drains the main
 * looper so anything posted there runs before the checks. Results are read from three places: the
 * activity's current locale, language_code in the quatano_localization preferences, and
 * isFinishing. The default Locale is captured first and restored after each test, so a language
 * set in one test does not reach the next.
 */
package com.quatano.sdk.acmo.modules.webview

import android.app.Activity
import android.content.Context
import android.os.Looper
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A page's messages, posted from a WebView thread, reach the activity holding the interface. */
@RunWith(RobolectricTestRunner::class)
class WebAppInterfaceTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    private fun post(message: String) {
        // join waits until postMessage returns on its own thread, and only then does idle run the
        // main-looper work. Without that order, the checks could run before the message took
        // effect.
        Thread { WebAppInterface(activity).postMessage(message) }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private val language get() = activity.resources.configuration.locales[0].language
    private val saved get() = activity.getSharedPreferences("quatano_localization", Context.MODE_PRIVATE).getString("language_code", null)

    @Test
    fun changeLanguageThenCloseWebview() {
        post("""{"action":"changeLanguage","languageCode":"fr"}""")
        // One message both switches the activity's locale and saves the code, so both read "fr".
        assertEquals(listOf("fr", "fr"), listOf(language, saved))
        assertFalse(activity.isFinishing)
        post("""{"action":"closeWebview"}""")
        assertTrue(activity.isFinishing)
    }

    @Test
    fun ignoredMessagesChangeNothing() {
        val before = language
        // An empty language code is ignored, an unknown action does nothing, and the last string
        // stops before its closing brace, so it is not valid JSON.
        post("""{"action":"changeLanguage","languageCode":""}""")
        post("""{"action":"openStore"}""")
        post("""{"action":"closeWebview"""")
        assertEquals(before, language)
        // No message saved a code, so the preference is still unset.
        assertNull(saved)
        assertFalse(activity.isFinishing)
    }
}
