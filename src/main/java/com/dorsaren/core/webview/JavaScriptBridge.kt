/*
 * Relays messages between native code and a page in a WebView. Outbound messages from sendToJs and
 * resolveJs go into a queue. drainQueue writes them to the page, and it runs when readyState
 * reports readiness or 300 ms after the page calls getConfig. Calls from the page through send and
 * resolve are wrapped as JsReceiveMessage values and handed to the messages channel on a
 * background coroutine. A mutex lets only one drain run at a time, and each script evaluation is
 * awaited on the main thread, so queued messages reach the page one at a time in queue order.
 */
package com.dorsaren.core.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.squareup.moshi.Moshi
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.utils.Log
import java.util.concurrent.LinkedBlockingQueue
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 *  This class is responsible for exchanging messages between Native and JavaScript
 *
 *  JavaScript | Android API
 *      ==>      send(..)            - JS sends message to Native
 *      ==>      resolve(..)         - JS sends a result to Native on a JS request
 *      <==      sendToJs(message)   - Native send message to JS
 *      <==      resolveJs(message)  - Native send a result to JS on a JS request
 *
 */
class JavaScriptBridge(
    private val webView: WebView,
    private val requestIdProvider: RequestIdProvider,
    private val moshi: Moshi,
    teleportConfiguration: TeleportConfiguration,
    private val readyState: WebReadyState
) {

    /**
     * Has no buffer, so each launched send suspends until a consumer of messages receives it.
     */
    private val receiveMessagesChannel = Channel<JsReceiveMessage>()
    /**
     * Thread-safe queue holding outbound messages until the page is ready; it is filled from any
     * caller thread and emptied only inside drainQueue.
     */
    private val sendQueue = LinkedBlockingQueue<NativeMessage>()
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Lets only one drain loop run at a time, so two overlapping drainQueue calls cannot
     * interleave evaluations.
     */
    private val drainMutex = Mutex()
    private val configsProvider = JsConfigProvider(teleportConfiguration, moshi)

    val messages: ReceiveChannel<JsReceiveMessage>
        get() = receiveMessagesChannel

    fun sendToJs(message: NativeSendMessage) {
        if (Log.isDebugEnabled) {
            android.util.Log.d(
                "TLPRT_ANDRD",
                "${Log.getName(Throwable())}:${Thread.currentThread().name} sendJs message: $message"
            )
        }
        // Always queued first; if the page is not ready yet, the message waits for the drain
        // scheduled by getConfig or by a later call made once ready.
        enqueue(message)
        if (readyState.isReadyForMessages) {
            drainQueue()
        }
    }

    fun resolveJs(message: NativeResolveMessage) {
        if (Log.isDebugEnabled) {
            android.util.Log.d(
                "TLPRT_ANDRD",
                "${Log.getName(Throwable())}:${Thread.currentThread().name} resolveJs message $message"
            )
        }
        enqueue(message)
        if (readyState.isReadyForMessages) {
            drainQueue()
        }
    }

    @JavascriptInterface
    fun send(method: String, params: String): String {
        if (Log.isDebugEnabled) {
            android.util.Log.d(
                "TLPRT_ANDRD",
                "${Log.getName(Throwable())}:${Thread.currentThread().name} send message $method params:$params"
            )
        }
        // The request id is returned to the page at once, while the message reaches the channel
        // later on a coroutine.
        return requestIdProvider.getRequestId()
            .also { requestId ->
                scope.launch {
                    receiveMessagesChannel.send(JsSendMessage(method, JsonValue(params), requestId))
                }
            }
    }

    @JavascriptInterface
    fun resolve(requestId: String, params: String) {
        if (Log.isDebugEnabled) {
            android.util.Log.d(
                "TLPRT_ANDRD",
                "${Log.getName(Throwable())}:${Thread.currentThread().name} resolve message requestId:$requestId params:$params"
            )
        }
        scope.launch {
            receiveMessagesChannel.send(JsResolveMessage(requestId, JsonValue(params)))
        }
    }

    @JavascriptInterface
    fun getConfig(): String {
        readyState.onConfigRequested()
        return configsProvider.getJsonConfig().also {
            // Give the page a moment before flushing queued messages
            scope.launch {
                delay(300L)
                drainQueue()
            }
        }
    }

    private fun enqueue(jsMessage: NativeMessage) {
        sendQueue.add(jsMessage)
    }

    private fun drainQueue() {
        scope.launch {
            drainMutex.withLock {
                while (!sendQueue.isEmpty()) {
                    val message = sendQueue.poll()
                    message?.let { execute(message) }
                }
            }
        }
    }

    private suspend fun execute(
        message: NativeMessage
    ) {
        // WebView scripts must be evaluated on the main thread; suspending until the callback
        // fires keeps the next queued message from starting before this one finishes.
        withContext(Dispatchers.Main) {
            suspendCoroutine<Unit> { continuation ->
                webView.evaluateJavascript(message.toJS(moshi)) {
                    continuation.resume(Unit)
                }
            }
        }
    }
}
