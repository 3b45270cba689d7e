package com.sh.bridge.util

import java.io.FilterInputStream
import java.io.InputStream

/**
 * Counts the bytes read (or skipped) through it, so decompression can report how much of the
 * compressed input it has used.
 */
class CountingInputStream(input: InputStream) : FilterInputStream(input) {

    var count: Long = 0L
        private set

    private var mark: Long = -1L

    override fun read(): Int {
        val result = super.read()
        if (result != -1) count++
        return result
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val result = super.read(b, off, len)
        if (result != -1) count += result
        return result
    }

    override fun skip(n: Long): Long {
        val result = super.skip(n)
        count += result
        return result
    }

    override fun mark(readlimit: Int) {
        super.mark(readlimit)
        mark = count
    }

    override fun reset() {
        super.reset()
        if (mark != -1L) count = mark
    }
}
