// Stand-in for the Prelude SDK: dispatches the device's signals to the configured endpoint and runs
// silent verification requests over HTTP; failures come back as failed Results.
package so.prelude.android.sdk

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class Prelude(private val configuration: Configuration) {

    /** Sends the signals; the endpoint answers with the dispatch id. Tried 1 + maxRetries times. */
    suspend fun dispatchSignals(): Result<String> = withContext(Dispatchers.IO) {
        val body = JSONObject()
            .put("sdk_key", configuration.sdkKey)
            .put("features", configuration.implementedFeatures.rawValue)
            .put("package", configuration.context.packageName)
            .toString()
        var result: Result<String> = Result.failure(IllegalStateException("no attempt"))
        for (attempt in 0..configuration.maxRetries) {
            result = request(URL(configuration.endpoint.url), body).mapCatching { JSONObject(it).getString("dispatch_id") }
            if (result.isSuccess) break
        }
        result
    }

    /** Requests the verification URL; its answer is the code. */
    suspend fun verifySilent(url: URL): Result<String> = withContext(Dispatchers.IO) { request(url, null) }

    private fun request(url: URL, body: String?): Result<String> = runCatching {
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = configuration.requestTimeout.toInt()
            connection.readTimeout = configuration.requestTimeout.toInt()
            connection.setRequestProperty("X-SDK-Key", configuration.sdkKey)
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val status = connection.responseCode
            if (status !in 200..299) throw IllegalStateException("HTTP $status from $url")
            connection.inputStream.use { it.readBytes().decodeToString() }
        } finally {
            connection.disconnect()
        }
    }
}
