/*
 * Encodes a nullable Platform as a presence byte followed, when non-null, by the
 * FfiConverterTypePlatform encoding.
 */
package so.prelude.android.sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypePlatform: FfiConverterRustBuffer<Platform?> {
    override fun read(buf: ByteBuffer): Platform? {
        // A zero tag returns null without touching the following bytes, which belong to the next
        // field.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypePlatform.read(buf)
    }

    override fun allocationSize(value: Platform?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypePlatform.allocationSize(value)
        }
    }

    override fun write(value: Platform?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypePlatform.write(value, buf)
        }
    }
}
