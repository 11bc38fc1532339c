/*
 * Encodes a nullable DisplayResolution as a one-byte presence flag followed by the
 * FfiConverterTypeDisplayResolution encoding when present.
 */
package so.prelude.android.sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeDisplayResolution: FfiConverterRustBuffer<DisplayResolution?> {
    override fun read(buf: ByteBuffer): DisplayResolution? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeDisplayResolution.read(buf)
    }

    override fun allocationSize(value: DisplayResolution?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeDisplayResolution.allocationSize(value)
        }
    }

    override fun write(value: DisplayResolution?, buf: ByteBuffer) {
        // Write must mirror read: the 0 or 1 flag goes first, then the payload only for 1, so the
        // size from allocationSize matches the bytes written.
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeDisplayResolution.write(value, buf)
        }
    }
}
