/*
 * Plain Exception subclass that carries only a message and adds no behavior.
 */
package com.caldatra.common

class GooglePlayServicesException(message: String) : Exception(message)
