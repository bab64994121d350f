/*
 * Builds JsHandlerError values with fixed codes in the 1000 range for bad parameters, unexpected
 * throwables and unknown message types.
 */
package com.dorsaren.core.webview.handlers

import com.dorsaren.core.utils.detailedMessage

// 10**
internal fun invalidParamsError(message: String) = JsHandlerError(code = 1000, reason = message)
internal fun unknownError(throwable: Throwable) = JsHandlerError(code = 1001, reason = "${throwable::class.java.simpleName} ${throwable.detailedMessage()}")
internal fun invalidMessageType(messageType: String) = JsHandlerError(code = 1002, reason = "No handler for messageType:$messageType")
