/*
 * Adapts a TeleportApi to ExoPlayer's BaseDataSource so that media bytes are fetched through
 * Teleport requests. open turns the DataSpec into a TeleportRequest, executes it, and fixes how
 * many bytes to serve. read then pulls from the response stream and counts bytes against that
 * limit, and close releases the response and resets the counters. read fails unless open has
 * succeeded and close has not been called since.
 */
package com.dorsaren.sdk

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSourceException
import com.google.android.exoplayer2.upstream.DataSpec
import com.dorsaren.core.TeleportApi
import com.dorsaren.core.TeleportRequest
import com.dorsaren.core.TeleportResponse
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import java.net.SocketTimeoutException

class TeleportDataSource(
    private val teleportApi: TeleportApi
) : BaseDataSource(true) {

    private var currentResponse: TeleportResponse? = null
    private var bytesRead = 0
    private var bytesToRead = 0
    private var opened = false

    @Throws(DataSourceException::class)
    override fun open(dataSpec: DataSpec): Long {
        // The transfer listener events run in order: initializing here, started only after execute
        // succeeds, and ended in close.
        transferInitializing(dataSpec)
        val request = dataSpec.createTeleportRequest()
        return try {
            currentResponse = teleportApi.execute(request)
            opened = true
            transferStarted(dataSpec)
            // A set DataSpec length wins over the response's content length, so a spec length of
            // 4096 against a contentLength of 10000 serves 4096 bytes; unset on both sides means
            // read until the stream ends.
            bytesToRead = currentResponse!!.contentLength.let { bytesLength ->
                if (dataSpec.length != C.LENGTH_UNSET.toLong()) {
                    dataSpec.length.toInt()
                } else if (bytesLength == C.LENGTH_UNSET) {
                    C.LENGTH_UNSET
                } else {
                    bytesLength
                }
            }
            bytesToRead.toLong()
        } catch (e: Exception) {
            android.util.Log.e(
                "TLPRT_ANDRD",
                "${Log.getName(Throwable())}:${Thread.currentThread().name} ${e.detailedMessage()}"
            )
            // Every failure in open, including one thrown by execute, is logged and rethrown as a
            // DataSourceException.
            throw e.throwOpenTypeError()
        }
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        // If no response is held, because open was never called or close has run, the call throws
        // DataSourceException(1).
        currentResponse?.stream?.let { inputStream ->
            val bytesRemaining: Int = if (bytesToRead != C.LENGTH_UNSET) {
                // With bytesToRead 4096, bytesRead 4000 and length 1024, at most 96 bytes are
                // read.
                minOf(length, bytesToRead - bytesRead)
            } else {
                length
            }
            // Exhaustion is checked before a zero-length request, so a finished source reports end
            // of input even when asked for 0 bytes.
            if (bytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT
            } else if (length == 0) {
                return 0
            }
            val read = inputStream.read(buffer, offset, bytesRemaining)
            if (read == -1) {
                return C.RESULT_END_OF_INPUT
            }
            bytesRead += read
            bytesTransferred(read)
            return read
        } ?: throw DataSourceException(1)
    }

    override fun getUri(): Uri? = currentResponse?.uri

    override fun getResponseHeaders(): Map<String, List<String>> {
        return currentResponse?.headers.orEmpty()
    }

    override fun close() {
        try {
            currentResponse?.close()
        } catch (e: Exception) {
            android.util.Log.e(
                "TLPRT_ANDRD",
                "${Log.getName(Throwable())}:${Thread.currentThread().name} close current response error: ${e.detailedMessage()}"
            )
        }
        // The state is reset even if closing the response throws, so the instance can be opened
        // again.
        currentResponse = null
        bytesRead = 0
        bytesToRead = 0
        // This flag makes transferEnded fire once per successful open, even if close is called
        // twice or after a failed open.
        if (opened) {
            opened = false
            transferEnded()
        }
    }

    private fun DataSpec.createTeleportRequest(): TeleportRequest {
        return TeleportRequest(
            uri,
            getHttpMethod(),
            httpRequestHeaders,
            getRange()
        )
    }

    private fun DataSpec.getHttpMethod() = when (httpMethod) {
        DataSpec.HTTP_METHOD_POST -> {
            // A POST without a body sends an empty byte array.
            TeleportRequest.HttpMethod.Post(httpBody ?: byteArrayOf())
        }

        DataSpec.HTTP_METHOD_HEAD -> {
            TeleportRequest.HttpMethod.Head
        }

        else -> TeleportRequest.HttpMethod.Get
    }

    /**
     * A request starting at position 0, or one with an unknown length, carries no range.
     */
    private fun DataSpec.getRange() = if (position > 0L && length != C.LENGTH_UNSET.toLong()) {
        position..length
    } else {
        null
    }

    private fun Exception.throwOpenTypeError(): Nothing {
        val errorCode = errorCode()
        val message = message()
        throw DataSourceException(message, this, errorCode)
    }

    private fun Exception.errorCode(): Int {
        return when {
            // Only a SocketTimeoutException cause counts as a timeout; every other failure is
            // reported as a failed connection.
            cause is SocketTimeoutException -> PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT
            else -> PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
        }
    }

    private fun Exception.message(): String? {
        // The cause's message is preferred when a cause exists, even if that message is null.
        return if (cause != null) cause?.message else message
    }
}
