/*
 * Checks SensorFusionMath's vector helpers on small inputs whose results can be worked out by
 * hand, plus the zero-vector case of normalize.
 */
package com.lansaza.BMDPedometer

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The vector arithmetic. */
class SensorFusionMathTest {
    @Test
    fun vectorArithmetic() {
        assertEquals(6f, SensorFusionMath.sum(floatArrayOf(1f, 2f, 3f)), 0f)
        assertArrayEquals(floatArrayOf(0f, 0f, 1f), SensorFusionMath.cross(floatArrayOf(1f, 0f, 0f), floatArrayOf(0f, 1f, 0f)), 0f)
        // (1,2,3)×(4,5,6) = (2·6−3·5, 3·4−1·6, 1·5−2·4) = (−3, 6, −3).
        assertArrayEquals(floatArrayOf(-3f, 6f, -3f), SensorFusionMath.cross(floatArrayOf(1f, 2f, 3f), floatArrayOf(4f, 5f, 6f)), 0f)
        assertEquals(5f, SensorFusionMath.norm(floatArrayOf(3f, 4f)), 0f)
        // 1·4+2·5+3·6 = 32, so the shared fourth component 9 adds nothing: dot uses only the first
        // three components.
        assertEquals(32f, SensorFusionMath.dot(floatArrayOf(1f, 2f, 3f, 9f), floatArrayOf(4f, 5f, 6f, 9f)), 0f)
        // The norm of (3,4) is 5, so each part is divided by it to give (0.6, 0.8); the 1e-6
        // tolerance absorbs float rounding.
        assertArrayEquals(floatArrayOf(0.6f, 0.8f), SensorFusionMath.normalize(floatArrayOf(3f, 4f)), 1e-6f)
    }

    @Test
    fun normalizingTheZeroVectorGivesNaN() {
        // A zero norm makes each component 0/0, which is NaN in float arithmetic, so normalize
        // returns NaNs rather than throwing.
        assertTrue(SensorFusionMath.normalize(floatArrayOf(0f, 0f)).all { it.isNaN() })
    }
}
