/*
 * An exception whose message lists the original and new step counts and their source.
 */
package com.caldatra.nativemodule

internal data class ChangeStepCountException(
    val originalStepCount: Int,
    val newStepCount: Int,
    val source: String,
) :
    Exception("originalStepCount:$originalStepCount newStepCount:$newStepCount source:$source")
