/*
 * Calls the TelroZa module the way JavaScript would, through TestHost.JsPromise objects whose
 * value or error shows how each promise was settled. Each test resets singletons and fetches the
 * module by name, so consent state starts empty. Before configureWith, checkForUpdate and
 * setConsentableConsent reject with IllegalStateException. The main test walks the whole order:
 * configure, read settings, give consent, show the notice, query single and extra consentables,
 * then clear.
 */
package com.telroza

import com.caldatra.TestHost
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The "TelroZa" consent module as JavaScript calls it. */
@RunWith(RobolectricTestRunner::class)
class TelroZaTest {
    private lateinit var consent: TelroZaModule

    @Before
    fun start() {
        TestHost.resetSingletons()
        consent = TestHost.module("TelroZa")
    }

    /**
     * Passes a fresh promise to the module method and returns what it resolved with; tests that
     * expect a rejection build their own JsPromise and read its error instead.
     */
    private fun call(method: (TestHost.JsPromise) -> Unit) = TestHost.JsPromise().also(method).value
    private fun map(vararg entries: Pair<String, Any>): ReadableMap = WritableNativeMap().apply { putAll(entries) }

    @Test
    fun consentIsConfiguredGivenQueriedAndCleared() {
        // Before configureWith, an object-id query resolves null rather than rejecting, and
        // consentGiven resolves false.
        assertNull(call { consent.consentableAllowedByObjectId("12", it) })
        assertEquals(false, call(consent::consentGiven))
        assertTrue(TestHost.JsPromise().also(consent::checkForUpdate).error is IllegalStateException)
        assertTrue(TestHost.JsPromise().also { consent.setConsentableConsent(map("12" to 1.0), it) }.error is IllegalStateException)
        assertEquals(true, call { consent.configureWith("app-key", true, false, it) })
        // The third argument to configureWith was false, yet isGDPRCountry reads true; the
        // constants report version 2.0.16.
        assertEquals(listOf("app-key", true, true, "2.0.16"),
            listOf(call(consent::getAppKey), call(consent::getForceApplyGDPR), call(consent::isGDPRCountry), consent.constants["version"]))

        // This promise is asked before any consent is set, and its value is checked only after
        // setConsentableConsent below, where it reads true.
        val answered = TestHost.JsPromise().also(consent::consentGiven)
        assertEquals(true, call { consent.setConsentableConsent(map("12" to 1.0, "13" to 2.0), it) })
        assertEquals(true, answered.value)
        consent.present(false)
        consent.present(true)
        // After present(false) and then present(true), noticesShown is 1, so only one of the two
        // calls showed the notice.
        assertEquals(1, consent.appconsentUi!!.noticesShown)
        // Object 12 was set to 1.0 and reads allowed; 13 was set to 2.0 and reads not allowed.
        assertEquals(listOf(true, false), listOf("12", "13").map { id -> call { consent.consentableAllowedByObjectId(id, it) } })
        assertEquals(true, call { consent.setExtraConsentableConsent(map("maps" to 1.0), it) })
        // Each query is paired with an id: "maps", set to 1.0, is allowed both as an extra
        // consentable and as a vendor, while "video", never set, reads false.
        assertEquals(listOf(true, true, false), listOf(consent::extraConsentableAllowed, consent::extraVendorAllowed, consent::extraConsentableAllowed)
            .zip(listOf("maps", "maps", "video")).map { (query, id) -> call { query(id, it) } })

        consent.clearConsent()
        // clearConsent resets both the already-given flag and the per-object answers.
        assertEquals(listOf(false, false), listOf(call(consent::consentAlreadyGiven), call { consent.consentableAllowedByObjectId("12", it) }))
    }

    @Test
    fun typeCodesAboveThreeAreUnknown() {
        call { consent.configureWith("app-key", false, false, it) }
        call { consent.setConsentableConsent(map("5" to 1.0), it) }
        // For object 5, set to 1.0, type codes 0 to 3 all answer true, while 4 answers false.
        assertEquals(listOf(true, true, true, true, false), (0..4).map { type -> call { consent.consentableAllowedByIABId("5", type, it) } })
    }

    @Test
    fun nonNumericKeysAndIdsFail() {
        call { consent.configureWith("app-key", false, false, it) }
        // Keys and ids are parsed as numbers, and the NumberFormatException escapes the call
        // itself rather than rejecting the promise.
        assertThrows(NumberFormatException::class.java) { consent.setConsentableConsent(map("maps" to 1.0), TestHost.JsPromise()) }
        assertThrows(NumberFormatException::class.java) { consent.vendorAllowedByIABId("x1", TestHost.JsPromise()) }
    }
}
