// Stand-in for the Prelude SDK: the optional signal features the app implements, as bit flags.
package so.prelude.android.sdk

data class Features(val rawValue: Long) {
    companion object {
        fun fromRawValue(rawValue: Long): Features = Features(rawValue)
    }
}
