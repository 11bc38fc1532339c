/*
 * Encodes a nullable BatteryState as a presence byte plus, when non-null, the
 * FfiConverterTypeBatteryState encoding.
 */
package so.prelude.android.sdk

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterOptionalTypeBatteryState: FfiConverterRustBuffer<BatteryState?> {
    override fun read(buf: ByteBuffer): BatteryState? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeBatteryState.read(buf)
    }

    override fun allocationSize(value: BatteryState?): ULong {
        // Null costs exactly one byte, matching the single 0 that write emits; a value costs that
        // byte plus its own encoded size.
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeBatteryState.allocationSize(value)
        }
    }

    override fun write(value: BatteryState?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeBatteryState.write(value, buf)
        }
    }
}
