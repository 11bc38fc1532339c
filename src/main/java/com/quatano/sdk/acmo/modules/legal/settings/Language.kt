/*
 * Holds a language name and its code as one immutable value.
 */
package com.quatano.sdk.acmo.modules.legal.settings

data class Language(
    val name: String,
    val code: String,
)
