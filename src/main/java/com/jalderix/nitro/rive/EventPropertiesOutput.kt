/*
 * Holds exactly one of a Boolean, a String or a Double, with one data subclass per type under a
 * sealed base. Values are built with the companion create overloads, which pick the case from the
 * argument type, and are read back through the is-flags, the nullable accessors or match.
 */
package com.jalderix.nitro.rive

import kotlin.jvm.JvmStatic

sealed class EventPropertiesOutput {
  data class First(val value: Boolean): EventPropertiesOutput()
  data class Second(val value: String): EventPropertiesOutput()
  data class Third(val value: Double): EventPropertiesOutput()

  val isFirst: Boolean
    get() = this is First
  val isSecond: Boolean
    get() = this is Second
  val isThird: Boolean
    get() = this is Third
  
  /**
   * Each accessor returns null when another case is held, so create(1.0).asFirstOrNull() gives
   * null while asThirdOrNull() gives 1.0.
   */
  fun asFirstOrNull(): Boolean? = (this as? First)?.value
  fun asSecondOrNull(): String? = (this as? Second)?.value
  fun asThirdOrNull(): Double? = (this as? Third)?.value
  
  /**
   * Since the class is sealed, the when needs no else branch and calls exactly one of the three
   * lambdas.
   */
  inline fun <R> match(first: (Boolean) -> R, second: (String) -> R, third: (Double) -> R): R {
    return when (this) {
      is First -> first(this.value)
      is Second -> second(this.value)
      is Third -> third(this.value)
    }
  }
  
  /**
   *Helper methods for creating instances.
   */
  companion object {
    @JvmStatic
    fun create(value: Boolean): EventPropertiesOutput = First(value)
    @JvmStatic
    fun create(value: String): EventPropertiesOutput = Second(value)
    @JvmStatic
    fun create(value: Double): EventPropertiesOutput = Third(value)
  }
  
  /**
   * @deprecated getAs() (or "as") is not type-safe, and can crash at runtime.
   * Use the type-safe alternatives instead, like `match(...)` or `asFirstOrNull()`.
   */
  @Deprecated("getAs() is not type-safe. Use fold/asFirstOrNull/asSecondOrNull instead.", level = DeprecationLevel.ERROR)
  inline fun <reified T> getAs(): T {
    return when (this) {
      is First -> this.value as T
      is Second -> this.value as T
      is Third -> this.value as T
    }
  }
}
