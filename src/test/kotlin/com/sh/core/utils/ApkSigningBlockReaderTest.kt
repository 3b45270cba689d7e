/*
 * Writes a minimal APK-shaped file by hand and checks that the signing block reader finds the text
 * stored under an ID, returning an empty string for an ID that is absent.
 */
package com.sh.core.utils

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class ApkSigningBlockReaderTest {
    @get:Rule
    val tmp = TemporaryFolder()

    // A ZIP with no entries: some leading bytes, the signing block, an empty central directory and
    // the End of Central Directory record pointing at it.
    private fun apkWith(vararg pairs: Pair<Int, String>): File {
        val entries = pairs.map { (id, text) -> id to text.toByteArray() }
        // The size counts everything after the leading 8-byte size field: each pair's 8-byte
        // length, 4-byte ID and value (12 + size), then the trailing size and 16-byte magic. For
        // values of 12 and 6 bytes that is 24 + 24 + 18 = 66.
        val blockSize = 8 + 16 + entries.sumOf { 12 + it.second.size }
        val buf = ByteBuffer.allocate(4 + 8 + blockSize + 22).order(ByteOrder.LITTLE_ENDIAN)
        buf.putInt(0x04034b50)
        buf.putLong(blockSize.toLong())
        // Each pair's length field counts the 4-byte ID plus the value.
        entries.forEach { (id, value) -> buf.putLong(4L + value.size).putInt(id).put(value) }
        buf.putLong(blockSize.toLong()).put("APK Sig Block 42".toByteArray())
        // With the 66-byte block this is 4 + 8 + 66 = 78, so the empty central directory starts
        // exactly where the block ends.
        val centralDir = buf.position()
        buf.putInt(0x06054b50).putShort(0).putShort(0).putShort(0).putShort(0).putInt(0).putInt(centralDir).putShort(0)
        return tmp.newFile("a.apk").apply { writeBytes(buf.array()) }
    }

    @Test
    fun readsValueStoredUnderId() {
        val apk = apkWith(0x7109871a to "v2-signature", 0x881155FF.toInt() to "flag-7")

        assertEquals("flag-7", ApkSigningBlockReader.readText(apk, 0x881155FF.toInt()))
        assertEquals("", ApkSigningBlockReader.readText(apk, 0x42))
    }
}
