/*
 * Derives a response's body length from Content-Length, widening it to a matching Content-Range
 * span. Also writes Range headers from a range whose last value is a byte count rather than an end
 * offset.
 */
package com.dorsaren.core.utils

import java.util.regex.Pattern
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.headersContentLength
import okhttp3.internal.toLongOrDefault

/**
 * Must match the whole header; the total after the slash may be digits or an asterisk and is not
 * captured.
 */
private val CONTENT_RANGE_WITH_START_AND_END: Pattern =
    Pattern.compile("bytes (\\d+)-(\\d+)/(?:\\d+|\\*)")

internal val Response.contentLength: Long
    get() {
        var contentLength = headersContentLength()

        val contentRangeHeader = header("Content-Range")
        if (!contentRangeHeader.isNullOrBlank()) {
            val matcher = CONTENT_RANGE_WITH_START_AND_END.matcher(contentRangeHeader)
            if (matcher.matches()) {
                try {
                    // The span is inclusive: "bytes 0-199/500" gives 1 + 199 - 0 = 200.
                    val contentRangeLength =
                        1L + matcher.group(2).toLongOrDefault(0L) -
                            matcher.group(1).toLongOrDefault(0L)
                    // Only a known Content-Length is changed, and only to the larger value: 100
                    // against a 200-byte span yields 200.
                    if (contentLength >= 0L && contentLength != contentRangeLength) {
                        contentLength = maxOf(contentLength, contentRangeLength)
                    }
                } catch (e: Exception) {
                    android.util.Log.e(
                        "TLPRT_ANDRD",
                        "${Log.getName(Throwable())}:${Thread.currentThread().name} ${e.detailedMessage()}",
                    )
                }
            }
        }
        return contentLength
    }

internal fun Request.Builder.addRangeHeader(range: LongRange): Request.Builder {
    // A byte count of zero (last == 0) adds no Range header.
    if (range.last == 0L) return this

    return addHeader(
        "Range",
        buildString {
            append("bytes=")
            append(range.first)
            append("-")
            // Here last counts bytes: first 100 and last 50 write "bytes=100-149", while last -1
            // leaves the end open as "bytes=100-".
            if (range.last != -1L) {
                append(range.first + range.last - 1)
            }
        },
    )
}
