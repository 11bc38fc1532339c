/*
 * Serialises ApplicationSdkInfo as two optional strings, sdkVersion then coreVersion, with no
 * header; its size is simply the sum of both string encodings.
 */
package so.prelude.android.sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeApplicationSdkInfo: FfiConverterRustBuffer<ApplicationSdkInfo> {
    override fun read(buf: ByteBuffer): ApplicationSdkInfo {
        // Positional arguments mean the first string read is sdkVersion, matching the write order.
        return ApplicationSdkInfo(
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: ApplicationSdkInfo): ULong {
        return (
            FfiConverterOptionalString.allocationSize(value.`sdkVersion`) +
            FfiConverterOptionalString.allocationSize(value.`coreVersion`)
        )
    }

    override fun write(value: ApplicationSdkInfo, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.`sdkVersion`, buf)
        FfiConverterOptionalString.write(value.`coreVersion`, buf)
    }
}
