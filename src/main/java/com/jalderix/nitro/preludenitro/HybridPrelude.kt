/*
 * Implements the two bridged calls by building an SDK Configuration from the JavaScript arguments
 * and running the Prelude SDK inside Promise.async, each call wrapped in a coroutine timeout.
 * JavaScript numbers arrive as Double and are truncated to Long or Int before use. A success
 * resolves the promise with the SDK's String, and any thrown exception, including a converted
 * timeout, rejects it. The application context is looked up on every use rather than cached.
 */
package com.jalderix.nitro.preludenitro

import com.facebook.react.bridge.ReactApplicationContext
import com.jalderix.nitro.NitroModules
import com.jalderix.nitro.core.Promise
import java.net.URL
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import so.prelude.android.sdk.Configuration
import so.prelude.android.sdk.Endpoint
import so.prelude.android.sdk.Features
import so.prelude.android.sdk.Prelude

class HybridPrelude : HybridPreludeSpec() {

    /**
     * This is read again on each access. Since it is only touched inside the async blocks, a
     * missing context throws there rather than when the method is called.
     */
    private val context: ReactApplicationContext
        get() = NitroModules.applicationContext
            ?: error("NitroModules.applicationContext is null — NitroModules TurboModule was not initialized yet")

    override fun dispatchSignals(
        sdkKey: String,
        endpointUrl: String?,
        timeoutMilliseconds: Double,
        implementedFeaturesRawValue: Double,
        maxRetries: Double,
    ): Promise<String> {
        // Overall deadline: one per-request timeout for every attempt plus one second of slack.
        val timeoutMs = timeoutMilliseconds.toLong()
        val retries = maxRetries.toInt()
        // Example: timeoutMilliseconds 2000 and maxRetries 2 give (2 + 1) * 2000 + 1000 = 7000 ms.
        val totalMs = (retries + 1) * timeoutMs + 1000L
        return Promise.async {
            // Rethrow the timeout as a plain RuntimeException so the promise is rejected.
            try {
                withTimeout(totalMs) {
                    // A null endpointUrl selects the SDK's default endpoint.
                    val endpoint = if (endpointUrl != null) Endpoint.Custom(endpointUrl) else Endpoint.Default
                    // Fractional parts of the raw value are dropped by toLong.
                    val features = Features.fromRawValue(implementedFeaturesRawValue.toLong())
                    val configuration = Configuration(context, sdkKey, endpoint, features, timeoutMs, retries)
                    // getOrThrow turns a failed result into an exception that rejects the promise,
                    // while a success yields the String the promise resolves with.
                    Prelude(configuration).dispatchSignals().getOrThrow()
                }
            } catch (e: TimeoutCancellationException) {
                // The message reports the computed overall deadline, not the per-request timeout.
                throw RuntimeException("dispatchSignals timed out after ${totalMs}ms", e)
            }
        }
    }

    companion object {
        /**
         * This is a fixed deadline for verifySilent and is not scaled by any retry count.
         */
        private const val VERIFY_SILENT_TIMEOUT_MS = 6000L
    }

    override fun verifySilent(
        sdkKey: String,
        requestUrl: String
    ): Promise<String> {
        return Promise.async {
            // Surface a deterministic timeout as a rejected promise.
            try {
                withTimeout(VERIFY_SILENT_TIMEOUT_MS) {
                    // A malformed requestUrl makes this constructor throw, which is not caught
                    // below and so rejects the promise.
                    val url = URL(requestUrl)
                    // This always uses the default endpoint, and no timeout or retry count is
                    // passed to the SDK.
                    val configuration = Configuration(context, sdkKey, Endpoint.Default)
                    Prelude(configuration).verifySilent(url).getOrThrow()
                }
            } catch (e: TimeoutCancellationException) {
                throw RuntimeException(
                    "verifySilent timed out after ${VERIFY_SILENT_TIMEOUT_MS}ms",
                    e,
                )
            }
        }
    }
}
