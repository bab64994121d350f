/*
 * Common base of messages from the page, each with a request id.
 */
package com.dorsaren.core.webview

sealed class JsReceiveMessage(val requestId: String)  {
}
