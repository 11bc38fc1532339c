/*
 * Serialises the ApplicationPlatform sealed type as a 4-byte Int variant tag (1 for Android, 2 for
 * Apple, 3 for Web), followed by the payload v1 encoded with that variant's converter. read
 * dispatches on the tag, allocationSize adds the tag width to the payload size, and write emits
 * the tag before the payload, so all three methods must keep the same numbering.
 */
package so.prelude.android.sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeApplicationPlatform : FfiConverterRustBuffer<ApplicationPlatform>{
    override fun read(buf: ByteBuffer): ApplicationPlatform {
        // getInt consumes the tag using the buffer's byte order; any tag outside 1 to 3, including
        // 0, aborts with a RuntimeException rather than returning a default.
        return when(buf.getInt()) {
            1 -> ApplicationPlatform.Android(
                FfiConverterTypeApplicationAndroidPlatform.read(buf),
            )
            2 -> ApplicationPlatform.Apple(
                FfiConverterTypeApplicationApplePlatform.read(buf),
            )
            3 -> ApplicationPlatform.Web(
                FfiConverterTypeApplicationWebPlatform.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: ApplicationPlatform): ULong {
        // The when is exhaustive over the sealed variants, so adding a variant requires a new
        // branch here and in write.
        return when(value) {
            is ApplicationPlatform.Android -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeApplicationAndroidPlatform.allocationSize(value.v1)
            )
            is ApplicationPlatform.Apple -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeApplicationApplePlatform.allocationSize(value.v1)
            )
            is ApplicationPlatform.Web -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeApplicationWebPlatform.allocationSize(value.v1)
            )
        }
    }

    override fun write(value: ApplicationPlatform, buf: ByteBuffer) {
        when(value) {
            is ApplicationPlatform.Android -> {
                buf.putInt(1)
                FfiConverterTypeApplicationAndroidPlatform.write(value.v1, buf)
                Unit
            }
            is ApplicationPlatform.Apple -> {
                buf.putInt(2)
                FfiConverterTypeApplicationApplePlatform.write(value.v1, buf)
                Unit
            }
            is ApplicationPlatform.Web -> {
                buf.putInt(3)
                FfiConverterTypeApplicationWebPlatform.write(value.v1, buf)
                Unit
            }
        }
    }
}
