package com.sh.core.utils

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Reads an id-value pair from the APK Signing Block, which sits right before the ZIP central
 * directory and ends with the magic "APK Sig Block 42". All numbers in it are little-endian.
 */
object ApkSigningBlockReader {
    private const val EOCD_SIGNATURE = 0x06054b50
    private const val EOCD_MIN_SIZE = 22
    private const val MAX_COMMENT_SIZE = 0xFFFF
    private const val MAGIC_LO = 0x20676953204b5041L // "APK Sig Block 42", low half
    private const val MAGIC_HI = 0x3234206b636f6c42L // high half

    /**
     * The value stored under id as UTF-8 text, or "" when the block has no such id. Throws
     * IOException when the file is not a ZIP or has no signing block.
     */
    fun readText(apk: File, id: Int): String {
        RandomAccessFile(apk, "r").use { file ->
            val centralDirOffset = findCentralDirectoryOffset(file)
            if (centralDirOffset < 32) throw IOException("No APK Signing Block")
            // Footer: uint64 block size, then the 16-byte magic, ending at the central directory.
            val footer = read(file, centralDirOffset - 24, 24)
            val blockSize = footer.long
            if (footer.long != MAGIC_LO || footer.long != MAGIC_HI) throw IOException("No APK Signing Block")
            // The size counts everything after the leading size field, so the block starts
            // blockSize + 8 bytes before the central directory.
            val blockStart = centralDirOffset - blockSize - 8
            if (blockSize < 24 || blockStart < 0 || blockSize > Int.MAX_VALUE) throw IOException("Bad APK Signing Block size")
            val pairs = read(file, blockStart + 8, (blockSize - 24).toInt())
            while (pairs.remaining() >= 12) {
                val length = pairs.long
                if (length < 4 || length > pairs.remaining()) throw IOException("Bad APK Signing Block entry")
                val pairId = pairs.int
                val value = ByteArray((length - 4).toInt())
                pairs.get(value)
                if (pairId == id) return String(value, Charsets.UTF_8)
            }
            return ""
        }
    }

    // Scans back from the end for the End of Central Directory record, allowing for a ZIP comment.
    private fun findCentralDirectoryOffset(file: RandomAccessFile): Long {
        val fileSize = file.length()
        if (fileSize < EOCD_MIN_SIZE) throw IOException("Not a ZIP file")
        val tailSize = minOf(fileSize, (EOCD_MIN_SIZE + MAX_COMMENT_SIZE).toLong()).toInt()
        val tail = read(file, fileSize - tailSize, tailSize)
        for (pos in tailSize - EOCD_MIN_SIZE downTo 0) {
            val commentLength = tail.getShort(pos + 20).toInt() and 0xFFFF
            if (tail.getInt(pos) == EOCD_SIGNATURE && pos + EOCD_MIN_SIZE + commentLength == tailSize) {
                return tail.getInt(pos + 16).toLong() and 0xFFFFFFFFL
            }
        }
        throw IOException("Not a ZIP file")
    }

    private fun read(file: RandomAccessFile, offset: Long, size: Int): ByteBuffer {
        val bytes = ByteArray(size)
        file.seek(offset)
        file.readFully(bytes)
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
    }
}
