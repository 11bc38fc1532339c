/*
 * Exception subclass that carries only a message and adds no behavior.
 */
package com.caldatra.common

class SensorException(message: String) : Exception(message)
