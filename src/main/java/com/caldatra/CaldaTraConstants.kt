/*
 * Declares package-level string constants STEP_EVENT_TAG and SENSOR_TAG for shared use across the
 * package.
 */
package com.caldatra

const val STEP_EVENT_TAG = "StepEvent"

const val SENSOR_TAG = "Sensor"
