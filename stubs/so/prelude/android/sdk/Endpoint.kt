// Stand-in for the Prelude SDK (a verification service reached over HTTP): where signals are sent.
package so.prelude.android.sdk

sealed class Endpoint(val url: String) {
    class Custom(url: String) : Endpoint(url)

    /** The service's own endpoint, which is not known here: a reserved name that never resolves. */
    object Default : Endpoint("https://prelude.invalid/v1/signals")
}
