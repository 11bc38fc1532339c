/*
 * Before each test, this starts a local HttpServer with two handlers on a free loopback port,
 * resets TestHost's singletons and launches MainActivity. It then calls HybridPrelude's
 * promise-returning methods and waits on them with runBlocking. The /signals handler keeps the
 * posted JSON and answers with a fixed dispatch id, while /verify answers "code-" followed by the
 * X-SDK-Key header it received. The server is stopped with no delay after each test.
 */
package com.jalderix.nitro.preludenitro

import com.caldatra.MainActivity
import com.caldatra.TestHost
import com.jalderix.nitro.NitroModules
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.MalformedURLException
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** HybridPrelude as Nitro calls it in the started app, against endpoints on this machine. */
@RunWith(RobolectricTestRunner::class)
class PreludeNitroTest {
    /**
     * Port 0 lets the system choose a free port; base reads the chosen port back from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}"
    /**
     * Written by the /signals handler on the server's thread and read by the test after await has
     * returned.
     */
    private var signals: JSONObject? = null

    @Before
    fun start() {
        server.createContext("/signals") { exchange ->
            signals = JSONObject(exchange.requestBody.readBytes().decodeToString())
            val answer = """{"dispatch_id":"dispatch-42"}""".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.createContext("/verify") { exchange ->
            val answer = "code-${exchange.requestHeaders.getFirst("X-SDK-Key")}".toByteArray()
            exchange.sendResponseHeaders(200, answer.size.toLong())
            exchange.responseBody.use { it.write(answer) }
        }
        server.start()
        TestHost.resetSingletons()
        TestHost.launch(MainActivity::class.java)
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun dispatchSignalsResolvesWithTheEndpointsId() {
        assertSame(TestHost.reactContext, NitroModules.applicationContext)
        val prelude = HybridPrelude()
        assertNotNull(prelude.hybridData)
        // The JSON response's dispatch_id becomes the promise's value. Of the three numbers
        // passed, 5.0 reappears in the posted body as the long features value 5.
        assertEquals("dispatch-42", runBlocking { prelude.dispatchSignals("sdk-key", "$base/signals", 1000.0, 5.0, 1.0).await() })
        // signals is non-null only if the handler ran, so the !! also proves the request reached
        // /signals.
        assertEquals(listOf("sdk-key", 5L), listOf(signals!!.getString("sdk_key"), signals!!.getLong("features")))
    }

    @Test
    fun verifySilentResolvesWithTheAnswer() {
        // The handler builds its answer from the X-SDK-Key header, so "code-sdk-key" shows the key
        // was sent as that header.
        assertEquals("code-sdk-key", runBlocking { HybridPrelude().verifySilent("sdk-key", "$base/verify").await() })
    }

    @Test
    fun malformedUrlRejects() {
        // A string that is not a URL rejects the promise with MalformedURLException, which await
        // rethrows.
        assertThrows(MalformedURLException::class.java) { runBlocking { HybridPrelude().verifySilent("sdk-key", "not a url").await() } }
    }

    @Test
    fun anEndpointThatNeverAnswersRejects() {
        // Connections wait in this socket's backlog, but nothing ever reads or replies, so the
        // request gets no answer. Any Exception from await passes, and use closes the socket
        // afterwards.
        ServerSocket(0, 10, InetAddress.getLoopbackAddress()).use { silent ->
            val endpoint = "http://127.0.0.1:${silent.localPort}/signals"
            assertThrows(Exception::class.java) { runBlocking { HybridPrelude().dispatchSignals("sdk-key", endpoint, 300.0, 0.0, 1.0).await() } }
        }
    }
}
