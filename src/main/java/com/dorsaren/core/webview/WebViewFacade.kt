/*
 * Routes player requests either to a hidden WebView page or to a direct manifest download, and
 * owns every object that exchange needs. Construction wires one shared ready state, request id
 * source and coroutine scope into the bridge, message dispatcher and handler set, then configures
 * the WebView and loads the page. request notifies the page through the dispatcher, then waits on
 * the segment facade or the manifest loader; release tears everything down.
 */
package com.dorsaren.core.webview

import android.content.Context
import android.webkit.WebView
import com.squareup.moshi.Moshi
import com.dorsaren.core.OkHttpProvider
import com.dorsaren.core.SegmentSource
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.internal.RequestInternal
import com.dorsaren.core.internal.ResponseInternal
import com.dorsaren.core.utils.Log
import com.dorsaren.core.webview.handlers.Handlers
import com.dorsaren.core.webview.messages.MessagesDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel

internal class WebViewFacade(
    context: Context,
    configuration: TeleportConfiguration,
    moshi: Moshi
) {
    /**
     * Shared by the message dispatcher and the segment request facade, so cancelling it in release
     * stops their coroutines together.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    private val webView = WebView(context)
    private val requestIdProvider = RequestIdProvider()
    /**
     * Read here to decide whether segments may go to the page; the same instance goes to the
     * bridge and to the handlers, where ConfigHandler updates it.
     */
    private val readyState: WebReadyState = WebReadyState()

    private val bridge: JavaScriptBridge =
        JavaScriptBridge(
            webView = webView,
            requestIdProvider = requestIdProvider,
            moshi = moshi,
            configuration = configuration,
            readyState = readyState,
        )

    private val configurator: WebViewConfigurator =
        WebViewConfigurator(
            bridge = bridge,
            webView = webView,
        )

    private val htmlPageProvider: HtmlPageProvider = HtmlPageProvider(configuration)
    private val segmentsStorage = SegmentsStorage()
    /**
     * One loader serves both the handlers and the manifest loader below.
     */
    private val httpLoader = HttpLoader(OkHttpProvider.get())
    private val segmentsRequestsFacade = SegmentsRequestsFacade(scope, segmentsStorage)

    private val handlers: Handlers =
        Handlers(readyState, moshi, segmentsRequestsFacade, httpLoader, segmentsStorage, configuration)

    private val messagesDispatcher: MessagesDispatcher =
        MessagesDispatcher(
            scope = scope,
            configuration = configuration,
            bridge = bridge,
            requestIdProvider = requestIdProvider,
            handlers = handlers,
        )

    private val manifestLoader = ManifestLoader(httpLoader)
    private val segmentAcceptor = configuration.segmentAcceptor
    private val segmentTypeGetter = configuration.segmentTypeGetter
    private val segmentResolver = configuration.segmentResolver
    private val manifestAcceptor = configuration.manifestAcceptor
    private val qualityGetter = configuration.qualityGetter

    /**
     * configure runs before the page load so whatever it sets on the WebView is in place when the
     * page starts.
     */
    init {
        configurator.configure()
        webView.loadDataWithBaseURL(
            htmlPageProvider.baseUrl,
            htmlPageProvider.page,
            "text/html",
            "UTF-8",
            null
        )
    }

    suspend fun request(internalRequest: RequestInternal): ResponseInternal {
        val uri = internalRequest.uri
        // Segments need both the ready state and the acceptor; when the page is not ready, a URL
        // is still tried as a manifest before being rejected.
        if (readyState.isReadyForSegments() && segmentAcceptor(uri)) {
            if (Log.isDebugEnabled) {
                android.util.Log.d(
                    "TLPRT_ANDRD",
                    "${Log.getName(Throwable())}:${Thread.currentThread().name} request segment: $internalRequest"
                )
            }
            val type = segmentTypeGetter(uri)
            val quality = qualityGetter(uri)
            // Throwing here, as for unmatched URLs below, tells the caller this request is not
            // served through the WebView.
            if (segmentResolver(uri, type, quality) == SegmentSource.CDN) {
                throw UnprocessedRequestException("Source for segment is CDN")
            }
            // The message goes out before getResponse suspends for the result.
            messagesDispatcher.sendSegmentMessage(uri, type, quality)
            return segmentsRequestsFacade.getResponse(internalRequest)
        } else if (manifestAcceptor(uri)) {
            if (Log.isDebugEnabled) {
                android.util.Log.d(
                    "TLPRT_ANDRD",
                    "${Log.getName(Throwable())}:${Thread.currentThread().name} request manifest: $internalRequest"
                )
            }
            messagesDispatcher.sendManifestMessage(uri)
            return manifestLoader.getManifest(internalRequest)
        } else {
            throw UnprocessedRequestException("WebView cant process request for url: ${internalRequest.uri}")
        }
    }

    fun release() {
        // The scope is cancelled before storage is cleared so running coroutines stop first; the
        // WebView is destroyed last and cannot be reused.
        scope.cancel()
        segmentsStorage.clear()
        segmentsRequestsFacade.release()
        webView.destroy()
    }
}
