package com.quatano.sdk.acmo.core.localization.helper

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocalizationHelper {
    private const val PREFERENCES = "quatano_localization"
    private const val LANGUAGE_CODE = "language_code"

    /**
     * Switches the resources of [context] to [languageCode] and keeps the choice. With
     * [recreateActivity], an activity context is recreated so its views load the new language;
     * without it, what is on screen (such as the web page that asked) stays.
     */
    fun changeLanguage(context: Context, languageCode: String, recreateActivity: Boolean) {
        val locale = Locale.forLanguageTag(languageCode)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration).apply { setLocale(locale) }
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(LANGUAGE_CODE, languageCode).apply()
        if (recreateActivity) {
            (context as? Activity)?.recreate()
        }
    }
}
