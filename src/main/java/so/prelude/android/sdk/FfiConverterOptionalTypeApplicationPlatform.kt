/*
 * Encodes a nullable ApplicationPlatform as a one-byte presence tag, followed by the
 * FfiConverterTypeApplicationPlatform encoding only when non-null; read, allocationSize and write
 * must agree on this layout.
 */
package so.prelude.android.sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeApplicationPlatform: FfiConverterRustBuffer<ApplicationPlatform?> {
    override fun read(buf: ByteBuffer): ApplicationPlatform? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeApplicationPlatform.read(buf)
    }

    override fun allocationSize(value: ApplicationPlatform?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // For example, a Web platform needs 1 + 4 + the web payload size bytes.
            return 1UL + FfiConverterTypeApplicationPlatform.allocationSize(value)
        }
    }

    override fun write(value: ApplicationPlatform?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeApplicationPlatform.write(value, buf)
        }
    }
}
