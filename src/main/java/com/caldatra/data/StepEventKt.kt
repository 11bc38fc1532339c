@file:JvmName("StepEventKt")

package com.caldatra.data

import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap

/**
 * this@toWritableNativeMap reads the event, not the map being built inside apply.
 */
fun StepEvent.toWritableNativeMap(): WritableNativeMap {
    return WritableNativeMap().apply {
        putInt("steps", this@toWritableNativeMap.steps)
        // Sends the enum constant name, so renaming a constant changes the string JavaScript sees.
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
