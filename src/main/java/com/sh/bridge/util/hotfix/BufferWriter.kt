/*
 * Serializes booleans, integers, UTF-8 strings and arrays into a fixed-size byte array in
 * little-endian order, then copies the written prefix to a file stream. One write position moves
 * forward with every write; writeToStream emits only the bytes before it, and clear resets it so
 * the same buffer can be filled again. Strings and arrays carry an unsigned 16-bit count prefix,
 * and a null value writes a zero count. Signed writers pass their bits unchanged to the unsigned
 * ones.
 */
package com.sh.bridge.util.hotfix

import android.nfc.FormatException
import java.io.FileOutputStream

class BufferWriter(val size: Int) {
    /**
     * Next write offset, which is also the count of valid bytes in buffer.
     */
    private var index: Int = 0
    private
    val buffer: ByteArray = ByteArray(size)
    val capacity: Int get() = buffer.size

    fun clear() {
        index = 0
    }

    /**
     * Leaves index unchanged, so call clear before filling the buffer again or the next flush
     * repeats these bytes.
     */
    fun writeToStream(outputStream: FileOutputStream) {
        outputStream.write(buffer, 0, index)
    }

    fun writeBytes(data: ByteArray) {
        checkWriterIndex(data.size)
        System.arraycopy(data, 0, buffer, index, data.size)
        index += data.size
    }

    fun writeByte(value: Byte) {
        checkWriterIndex(1)
        buffer[index++] = value
    }

    fun writeBool(value: Boolean) {
        writeByte(if (value) 1 else 0)
    }

    fun writeInt16(value: Short) {
        writeUInt16(value.toUShort())
    }

    /**
     * Low byte first: 0x1234 is stored as 0x34 then 0x12.
     */
    fun writeUInt16(value: UShort) {
        checkWriterIndex(2)
        buffer[index] = value.toByte()
        buffer[index + 1] = value.toInt().shr(8).toByte()
        index += 2
    }

    fun writeInt32(value: Int) {
        writeUInt32(value.toUInt())
    }

    /**
     * Little-endian: 0x01020304 becomes bytes 04 03 02 01.
     */
    fun writeUInt32(value: UInt) {
        checkWriterIndex(4)
        buffer[index] = value.toByte()
        buffer[index + 1] = value.shr(8).toByte()
        buffer[index + 2] = value.shr(16).toByte()
        buffer[index + 3] = value.shr(24).toByte()
        index += 4
    }

    fun writeInt64(value: Long) {
        writeUInt64(value.toULong())
    }

    fun writeUInt64(value: ULong) {
        checkWriterIndex(8)
        buffer[index] = value.toByte()
        buffer[index + 1] = value.shr(8).toByte()
        buffer[index + 2] = value.shr(16).toByte()
        buffer[index + 3] = value.shr(24).toByte()
        buffer[index + 4] = value.shr(32).toByte()
        buffer[index + 5] = value.shr(40).toByte()
        buffer[index + 6] = value.shr(48).toByte()
        buffer[index + 7] = value.shr(56).toByte()
        index += 8
    }

    /**
     * The prefix counts UTF-8 bytes, not characters: "é" gives prefix 2. Null and "" both write 0,
     * so a reader cannot tell them apart.
     */
    fun writeUTF8(value: String?) {
        if (value.isNullOrEmpty()) {
            writeUInt16(0u)
            return
        }
        val byteArray = value.toByteArray(Charsets.UTF_8)
        if (byteArray.size > 65535) {
            throw FormatException("Write string length cannot be greater than 65535 !")
        }
        writeUInt16(byteArray.size.toUShort())
        writeBytes(byteArray)
    }

    /**
     * The prefix is the element count, and each element takes 4 bytes: [1, 2] writes 2 + 8 = 10
     * bytes.
     */
    fun writeInt32Array(values: IntArray?) {
        if (values == null) {
            writeUInt16(0u)
            return
        }
        if (values.size > 65535) {
            throw FormatException("Write array length cannot be greater than 65535 !")
        }
        writeUInt16(values.size.toUShort())
        for (value in values) writeInt32(value)
    }

    fun writeInt64Array(values: LongArray?) {
        if (values == null) {
            writeUInt16(0u)
            return
        }
        if (values.size > 65535) {
            throw FormatException("Write array length cannot be greater than 65535 !")
        }
        writeUInt16(values.size.toUShort())
        for (value in values) writeInt64(value)
    }

    /**
     * A null element is written as a zero-length string.
     */
    fun writeUTF8Array(values: Array<String?>?) {
        if (values == null) {
            writeUInt16(0u)
            return
        }
        if (values.size > 65535) {
            throw FormatException("Write array length cannot be greater than 65535 !")
        }
        writeUInt16(values.size.toUShort())
        for (value in values) writeUTF8(value)
    }

    // No bounds check; writing past the buffer fails with ArrayIndexOutOfBoundsException.
    private fun checkWriterIndex(length: Int) {
    }
}
