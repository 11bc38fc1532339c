/*
 * Receives JSON messages from page script through postMessage and acts on the message's action
 * field. The WebView calls JavascriptInterface methods off the main thread, so each action is
 * posted to a main-looper Handler. closeWebview finishes the context only when it is an Activity.
 * changeLanguage passes a non-empty languageCode to LocalizationHelper. Unknown actions are
 * ignored, and malformed JSON is only logged.
 */
package com.quatano.sdk.acmo.modules.webview

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import com.quatano.sdk.acmo.core.localization.helper.LocalizationHelper
import org.json.JSONException
import org.json.JSONObject

class WebAppInterface(private val context: Context) {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun postMessage(jsonMessage: String) {
        try {
            Log.d("JsonMessage: ", jsonMessage)

            val json = JSONObject(jsonMessage)
            when (json.optString("action")) {
                "closeWebview" -> {
                    mainHandler.post {
                        (context as? Activity)?.finish()
                    }
                }
                "changeLanguage" -> {
                    val languageCode = json.optString("languageCode")

                    // A missing key gives an empty string from optString, so nothing is posted.
                    if (languageCode.isNotEmpty()) {
                        mainHandler.post {
                            LocalizationHelper.changeLanguage(context, languageCode, false)
                        }
                    }
                }
            }
        } catch (e: JSONException) {
            Log.e("WebAppInterface", "Error parsing message: ${e.message}")
        }
    }
}
