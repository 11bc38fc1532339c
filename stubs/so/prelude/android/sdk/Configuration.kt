// Stand-in for the Prelude SDK: what a Prelude client is set up with.
package so.prelude.android.sdk

import android.content.Context

class Configuration(
    val context: Context,
    val sdkKey: String,
    val endpoint: Endpoint = Endpoint.Default,
    val implementedFeatures: Features = Features(0),
    val requestTimeout: Long = 2000L,
    val maxRetries: Int = 0,
)
