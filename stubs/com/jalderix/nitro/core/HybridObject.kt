// Stand-in for Nitro Modules: a Kotlin object with a native (C++) peer.
package com.jalderix.nitro.core

import com.facebook.jni.HybridData

abstract class HybridObject {
    var hybridData: HybridData? = null
        private set

    open fun updateNative(hybridData: HybridData) {
        this.hybridData = hybridData
    }
}
