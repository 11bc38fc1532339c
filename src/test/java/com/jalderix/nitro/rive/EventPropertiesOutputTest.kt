/*
 * Builds EventPropertiesOutput from a Boolean, a String and a Double and checks that each value
 * lands in its own case. The Double is the third case: asThirdOrNull reads it back while the
 * first-case accessor gives null. match gets one lambda per case, and only the lambda for the held
 * case runs.
 */
package com.jalderix.nitro.rive

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Each create overload picks its case, and only that case reads back. */
class EventPropertiesOutputTest {
    @Test
    fun createPicksTheCaseAndMatchCallsOnlyIt() {
        val number = EventPropertiesOutput.create(1.0)
        assertTrue(number.isThird)
        assertNull(number.asFirstOrNull())
        assertEquals(1.0, number.asThirdOrNull()!!, 0.0)
        val cases = listOf(EventPropertiesOutput.create(true), EventPropertiesOutput.create("x"), number)
            .map { it.match({ "bool $it" }, { "text $it" }, { "number $it" }) }
        assertEquals(listOf("bool true", "text x", "number 1.0"), cases)
        assertEquals("x", EventPropertiesOutput.create("x").asSecondOrNull())
    }
}
