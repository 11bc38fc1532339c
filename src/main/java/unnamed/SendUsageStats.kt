/*
 * Posts the payload as Gson JSON to the usage-stats path through Fuel and returns the response
 * body bytes.
 */
package unnamed

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.result.Result
import com.google.gson.Gson

class SendUsageStats(
    val payload: MutableMap<String, Any>
) {
    suspend operator fun invoke(): ByteArray {
        val body = Gson().toJson(payload)
        val request = Fuel.post("usage-stats")
        val (_, response, result) = request.body(body).response()
        // Any request failure is rethrown to the caller.
        return when (result) {
            is Result.Success -> result.get()
            is Result.Failure -> throw result.error
        }
    }
}
