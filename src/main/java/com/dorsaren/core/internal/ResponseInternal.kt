/*
 * Carries a response's URI, body stream, length and headers internally, and turns them back into a
 * public TeleportResponse field for field.
 */
package com.dorsaren.core.internal

import android.net.Uri
import com.dorsaren.core.TeleportResponse
import java.io.ByteArrayInputStream
import java.io.InputStream

internal data class ResponseInternal(
    val uri: Uri,
    val stream: InputStream,
    val contentLength: Int,
    val headers: Map<String, List<String>>,
) {
    companion object {
        /**
         * The stream holds no bytes, so any read reaches end of stream at once.
         */
        val EMPTY = ResponseInternal(Uri.EMPTY, ByteArrayInputStream(ByteArray(0)), 0, emptyMap())
    }

    /**
     * Hands over this same stream reference, so reading through the result consumes this
     * instance's stream too.
     */
    fun toTeleportResponse(): TeleportResponse =
        TeleportResponse(
            uri = uri,
            stream = stream,
            contentLength = contentLength,
            headers = headers,
        )
}
