/*
 * Serialises an Application as its four nullable fields written back to back in a fixed order
 * (name, version, platform, sdkInfo), each through its optional converter; there is no record
 * header or length.
 */
package so.prelude.android.sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeApplication: FfiConverterRustBuffer<Application> {
    /**
     * The constructor arguments are positional, so these reads must stay in the same order as
     * write, or fields will be swapped or misparsed.
     */
    override fun read(buf: ByteBuffer): Application {
        return Application(
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeApplicationPlatform.read(buf),
            FfiConverterOptionalTypeApplicationSdkInfo.read(buf),
        )
    }

    override fun allocationSize(value: Application): ULong {
        return (
            FfiConverterOptionalString.allocationSize(value.`name`) +
            FfiConverterOptionalString.allocationSize(value.`version`) +
            FfiConverterOptionalTypeApplicationPlatform.allocationSize(value.`platform`) +
            FfiConverterOptionalTypeApplicationSdkInfo.allocationSize(value.`sdkInfo`)
        )
    }

    override fun write(value: Application, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.`name`, buf)
        FfiConverterOptionalString.write(value.`version`, buf)
        FfiConverterOptionalTypeApplicationPlatform.write(value.`platform`, buf)
        FfiConverterOptionalTypeApplicationSdkInfo.write(value.`sdkInfo`, buf)
    }
}
