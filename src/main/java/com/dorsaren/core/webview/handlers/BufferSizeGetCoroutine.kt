/*
 * Reads the configured buffer size getter once and stores the result in a shared long reference,
 * logging instead of throwing when the getter fails.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import kotlin.jvm.internal.Ref

internal class BufferSizeGetCoroutine(
    private val bufferSize: Ref.LongRef,
    private val handler: BufferSizeGetHandler
) {

    fun receive() {
        try {
            bufferSize.element = handler.bufferSizeGetter.invoke()
            if (Log.isDebugEnabled) {
                android.util.Log.d(
                    "TLPRT_ANDRD",
                    "${Log.getName(Throwable())}:${Thread.currentThread().name} buffer size received: ${bufferSize.element}"
                )
            }
        } catch (e: Exception) {
            // On failure element keeps whatever value it held before.
            android.util.Log.e(
                "TLPRT_ANDRD",
                "${Log.getName(Throwable())}:${Thread.currentThread().name} ${e.detailedMessage()}"
            )
        }
    }
}
