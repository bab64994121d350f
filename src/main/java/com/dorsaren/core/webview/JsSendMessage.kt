/*
 * A page-initiated call: method name, params and the id send returned.
 */
package com.dorsaren.core.webview

class JsSendMessage(val method: String, val params: JsonValue, requestId: String) : JsReceiveMessage(requestId) {
    override fun toString(): String = "JsSendMessage(method:$method, requestId:$requestId, params:$params)"
}
