package com.caldatra.googlefit.manager

/**
 * Step count `value` for the span from startDate to endDate.
 */
data class StepsHistoryResult(
    val startDate: Long,
    val endDate: Long,
    val value: Int,
)
