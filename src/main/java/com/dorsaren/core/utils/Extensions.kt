package com.dorsaren.core.utils

import com.squareup.moshi.JsonWriter
import okio.Buffer

/**
 * Builds a message from the name of the exception class and the exception message,
 * falling back to the message of the cause.
 */
internal fun Throwable.detailedMessage(): String =
    "${javaClass.simpleName} ${message ?: cause?.message ?: ""}"

/**
 * Returns the block's result when condition holds, otherwise the receiver unchanged.
 */
internal inline fun <T> T.applyIf(
    condition: Boolean,
    block: T.() -> T,
): T = if (condition) block() else this

internal fun StringBuilder.appendEscaped(str: String): StringBuilder =
    append('"').append(str).append('"')

internal fun writeJson(block: JsonWriter.() -> Unit): String =
    Buffer().use { buffer ->
        val writer = JsonWriter.of(buffer)
        block(writer)
        // Read only after block returns, so the string holds all JSON that block wrote.
        buffer.readUtf8()
    }
