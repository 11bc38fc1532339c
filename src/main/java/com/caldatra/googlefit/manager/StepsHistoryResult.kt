/*
 * Holds one step-count record and turns a list of them into a React Native array with one map per
 * record, in list order; an empty list gives an empty array.
 */
package com.caldatra.googlefit.manager

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap

data class StepsHistoryResult(
    val startDate: Long,
    val endDate: Long,
    val value: Int,
)

fun List<StepsHistoryResult>.toWritableArray(): WritableArray {
    val writableArray: WritableArray = Arguments.createArray()

    for (historyItem in this) {
        val historyMap: WritableMap = Arguments.createMap()
        // Timestamps go out as Double since WritableMap has no Long setter, while value keeps its
        // integer form through putInt.
        historyMap.putDouble("startDate", historyItem.startDate.toDouble())
        historyMap.putDouble("endDate", historyItem.endDate.toDouble())
        historyMap.putInt("value", historyItem.value)
        writableArray.pushMap(historyMap)
    }


    return writableArray
}
