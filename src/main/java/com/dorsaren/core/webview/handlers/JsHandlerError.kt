/*
 * Error reply sent back to the page, serialized with Moshi; status defaults to fail so callers set
 * only code and reason.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.webview.JsonRepresented

@JsonClass(generateAdapter = true)
internal data class JsHandlerError(
    val status: String = "fail",
    val code: Int,
    val reason: String
 ) : JsonRepresented {

    override fun toJson(moshi: Moshi): String {
        // The adapter is fetched from moshi on every call.
        val adapter: JsonAdapter<JsHandlerError> = moshi.adapter(JsHandlerError::class.java)
        return adapter.toJson(this)
    }
}
