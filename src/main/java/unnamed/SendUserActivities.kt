/*
 * Posts the payload as Gson JSON to the user-activities path through Fuel and returns the response
 * body bytes.
 */
package unnamed

import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.result.Result
import com.google.gson.Gson

class SendUserActivities(
    val payload: MutableMap<String, Any>
) {
    suspend operator fun invoke(): ByteArray {
        val body = Gson().toJson(payload)
        val request = Fuel.post("user-activities")
        val (_, response, result) = request.body(body).response()
        // A failed request is rethrown to the caller, not returned.
        return when (result) {
            is Result.Success -> result.get()
            is Result.Failure -> throw result.error
        }
    }
}
