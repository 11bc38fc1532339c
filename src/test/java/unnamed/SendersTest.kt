/*
 * Runs a local HttpServer whose single root handler records each request body under its path and
 * answers "ok <path>" with whatever status is currently set. Fuel's shared FuelManager is pointed
 * at the server through basePath. The senders are invoked as suspend callables on a payload map
 * inside runBlocking and return the raw response bytes. A 500 status makes both of them throw
 * FuelError.
 */
package unnamed

import com.github.kittinunf.fuel.core.FuelError
import com.github.kittinunf.fuel.core.FuelManager
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test

/** The payload's JSON reaches /usage-stats and /user-activities; the answer's bytes come back. */
class SendersTest {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Keyed by request path, so the two senders' bodies can be told apart; a second request to the
     * same path replaces the first one's body.
     */
    private val bodies = mutableMapOf<String, String>()
    /**
     * Read by the handler on every request, so a test can change it before calling a sender.
     */
    private var status = 200

    @Before
    fun start() {
        server.createContext("/") { exchange ->
            bodies[exchange.requestURI.path] = exchange.requestBody.readBytes().decodeToString()
            val answer = "ok ${exchange.requestURI.path}".toByteArray()
            exchange.sendResponseHeaders(status, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        // FuelManager.instance is shared, so every Fuel request in this JVM from now on goes to
        // the test server; Fuel joins relative paths onto this base.
        FuelManager.instance.basePath = "http://127.0.0.1:${server.address.port}/"
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun bothSendersPostTheirPayloadAndReturnTheAnswer() = runBlocking {
        val stats = SendUsageStats(mutableMapOf("app" to "com.example", "minutes" to 12))()
        val activities = SendUserActivities(mutableMapOf("steps" to 4000))()
        assertEquals("ok /usage-stats", stats.decodeToString())
        // The JSON keeps the map's insertion order, and the number stays an integer: 12, not 12.0.
        assertEquals("""{"app":"com.example","minutes":12}""", bodies["/usage-stats"])
        assertEquals("ok /user-activities", activities.decodeToString())
        assertEquals("""{"steps":4000}""", bodies["/user-activities"])
    }

    @Test
    fun anErrorStatusIsThrown() {
        status = 500
        // Under a 500 answer, each sender throws instead of returning the body.
        assertThrows(FuelError::class.java) { runBlocking { SendUsageStats(mutableMapOf("a" to 1))() } }
        assertThrows(FuelError::class.java) { runBlocking { SendUserActivities(mutableMapOf("a" to 1))() } }
    }
}
