/*
 * Keeps the current WebView and the file path callback in Compose mutable state, so composition
 * tracks reads and writes trigger recomposition. Both values start as null.
 */
package com.quatano.sdk.acmo.modules.webview

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class WebViewState {
    private val webViewState: MutableState<WebView?> = mutableStateOf(null)
    private val filePathCallbackState: MutableState<ValueCallback<Array<Uri>>?> = mutableStateOf(null)

    var webView: WebView?
        get() = webViewState.value
        set(value) {
            webViewState.value = value
        }

    var filePathCallback: ValueCallback<Array<Uri>>?
        get() = filePathCallbackState.value
        set(value) {
            filePathCallbackState.value = value
        }
}
