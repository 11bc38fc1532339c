package com.caldatra.data

import com.caldatra.PedometerSource

/**
 * When dataSources is null, the data_sources key is left out of the map sent to JavaScript.
 */
data class StepEvent(
    val steps: Int,
    val stepsSource: PedometerSource,
    val dataSources: Set<String>? = null,
    val didUseCheatingApp: Boolean = false
)
