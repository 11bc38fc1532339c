/*
 * Encodes a nullable Instant for a RustBuffer as a one-byte presence tag, followed by the
 * FfiConverterTimestamp encoding only when a value is present.
 */
package so.prelude.android.sdk

import java.nio.ByteBuffer
import java.time.Instant

/**
 * @suppress
 */
public object FfiConverterOptionalTimestamp: FfiConverterRustBuffer<Instant?> {
    override fun read(buf: ByteBuffer): Instant? {
        // Any nonzero tag counts as present, though write only ever emits 0 or 1.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTimestamp.read(buf)
    }

    override fun allocationSize(value: Instant?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTimestamp.allocationSize(value)
        }
    }

    override fun write(value: Instant?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTimestamp.write(value, buf)
        }
    }
}
