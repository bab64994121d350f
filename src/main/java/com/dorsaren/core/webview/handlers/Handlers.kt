/*
 * Maps message type strings from the page to handler instances built once from shared
 * dependencies. Plain handlers and resolve handlers sit in separate maps, so a type is found only
 * through the lookup for its own map.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.Moshi
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.webview.HttpLoader
import com.dorsaren.core.webview.SegmentDataConverter
import com.dorsaren.core.webview.SegmentsRequestsFacade
import com.dorsaren.core.webview.SegmentsStorage
import com.dorsaren.core.webview.WebReadyState

internal class Handlers(
    readyState: WebReadyState,
    moshi: Moshi,
    segmentsRequestsFacade: SegmentsRequestsFacade,
    httpLoader: HttpLoader,
    segmentsStorage: SegmentsStorage,
    teleportConfiguration: TeleportConfiguration
) {

    /**
     * One converter is shared by the payload get and payload handlers.
     */
    private val segmentDataConverter = SegmentDataConverter()

    private val handlers = mapOf(
        "config" to ConfigHandler(readyState, moshi),
        "segment.download" to SegmentDownloadHandler(moshi, httpLoader, segmentsRequestsFacade),
        "segment.close" to SegmentCloseHandler(segmentsStorage, segmentsRequestsFacade, moshi),
        "segment.payload.get" to SegmentPayloadRequestHandler(segmentsStorage, segmentDataConverter, moshi),
        "segment.payload" to SegmentPayloadHandler(segmentsRequestsFacade, segmentDataConverter, moshi),
        "bufferSize.get" to BufferSizeGetHandler(teleportConfiguration.bufferSizeGetter)
    )

    private val resolveHandlers = mapOf(
        "segment.open" to SegmentOpenHandler(moshi, segmentsRequestsFacade)
    )

    /**
     * Both lookups return null for a type not in their map.
     */
    fun getHandler(method: String): Handler? = handlers[method]
    fun getResolveHandler(method: String): ResolveHandler? = resolveHandlers[method]
}
