/*
 * A result from the page for an earlier native request, matched by requestId.
 */
package com.dorsaren.core.webview

class JsResolveMessage(requestId: String, val params: JsonValue) : JsReceiveMessage(requestId) {

    override fun toString(): String = "JsResolveMessage(requestId:$requestId, params:$params)"
}
