/*
 * Encodes a nullable ApplicationSdkInfo as a presence byte, 0 for null and 1 otherwise, followed
 * by the two optional strings of FfiConverterTypeApplicationSdkInfo only when non-null.
 */
package so.prelude.android.sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeApplicationSdkInfo: FfiConverterRustBuffer<ApplicationSdkInfo?> {
    override fun read(buf: ByteBuffer): ApplicationSdkInfo? {
        // The tag byte is consumed either way, so a null still advances the buffer by one.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeApplicationSdkInfo.read(buf)
    }

    override fun allocationSize(value: ApplicationSdkInfo?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeApplicationSdkInfo.allocationSize(value)
        }
    }

    override fun write(value: ApplicationSdkInfo?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeApplicationSdkInfo.write(value, buf)
        }
    }
}
