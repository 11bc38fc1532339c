/*
 * Holds one distance record and turns a list of them into a React Native array with one map per
 * record, in list order; an empty list gives an empty array.
 */
package com.caldatra.googlefit.manager

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap

data class DistanceHistoryResult(
    val startDate: Long,
    val endDate: Long,
    val distance: Float
)

fun List<DistanceHistoryResult>.toWritableArray(): WritableArray {
    val writableArray: WritableArray = Arguments.createArray()

    for (historyItem in this) {
        val historyMap: WritableMap = Arguments.createMap()
        // WritableMap has no Long setter, so both timestamps become Double; integers up to 2^53
        // stay exact.
        historyMap.putDouble("startDate", historyItem.startDate.toDouble())
        historyMap.putDouble("endDate", historyItem.endDate.toDouble())
        historyMap.putDouble("distance", historyItem.distance.toDouble())
        writableArray.pushMap(historyMap)
    }

    return writableArray
}
