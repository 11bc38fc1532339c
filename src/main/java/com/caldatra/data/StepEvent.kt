/*
 * Carries a step count with its source and flags, and turns it into a React Native bridge map with
 * the keys steps, steps_source, didUseCheatingApp and, only when dataSources is non-null,
 * data_sources.
 */
package com.caldatra.data

import com.caldatra.PedometerSource
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap

data class StepEvent(
    val steps: Int,
    val stepsSource: PedometerSource,
    val dataSources: Set<String>? = null,
    val didUseCheatingApp: Boolean = false
)

fun StepEvent.toWritableNativeMap(): WritableNativeMap {
    return WritableNativeMap().apply {
        // The this@ label is needed because inside apply the receiver is the new map, not the
        // event.
        putInt("steps", this@toWritableNativeMap.steps)
        putString("steps_source", this@toWritableNativeMap.stepsSource.name)
        putBoolean("didUseCheatingApp", this@toWritableNativeMap.didUseCheatingApp)

        this@toWritableNativeMap.dataSources?.let {
            val nativeDataSources = WritableNativeArray().apply {
                for (dataSource in it) {
                    pushString(dataSource)
                }
            }
            putArray("data_sources", nativeDataSources)
        }
    }
}
