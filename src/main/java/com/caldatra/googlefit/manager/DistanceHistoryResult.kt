package com.caldatra.googlefit.manager

/**
 * Distance for the span from startDate to endDate, one entry per history item.
 */
data class DistanceHistoryResult(
    val startDate: Long,
    val endDate: Long,
    val distance: Float
)
