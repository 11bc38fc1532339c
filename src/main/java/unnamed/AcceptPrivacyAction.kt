/*
 * Saves privacy acceptance under a key built from the publisher user ID, starts a background
 * usage-stats save, then navigates to the webview route.
 */
package unnamed

import com.quatano.sdk.Quatano
import kotlinx.coroutines.launch

/**
 * Action: Privacy accepted, save data in background, navigate to WebView
 */
internal val AcceptPrivacyAction : () -> Unit = {
    Quatano.instance.preferences.edit().putBoolean(
        "acmo_quatano_sdk_privacy_accepted_for_user_id_" + Quatano.instance.publisherUserID,
        true,
    ).apply()
    Quatano.instance.tyradScope.launch {
        // launch returns at once, so the navigation below does not wait for this save.
        AcmoUsageStatsController().saveUsageStats()
    }
    Quatano.instance.navController.navigate("webview", NavigateToWebViewOptions)
}
