/*
 * Parses the page's config message, a list of key and value pairs, and tells the ready state
 * whether config bypass applies. The work runs inside a cold flow that emits nothing, so the ready
 * state changes only when the flow is collected.
 */
package com.dorsaren.core.webview.handlers

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage
import com.dorsaren.core.webview.JsonRepresented
import com.dorsaren.core.webview.JsonValue
import com.dorsaren.core.webview.WebReadyState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class ConfigHandler(private val readyState: WebReadyState, moshi: Moshi) : Handler {

    private val adapter: JsonAdapter<List<List<Int>>>

    companion object {
        private const val BYPASS_CONFIG_INDEX = 98
    }

    init {
        val arrayType = Types.newParameterizedType(
            List::class.java,
            Int::class.javaObjectType
        )
        val type = Types.newParameterizedType(List::class.java, arrayType)
        adapter = moshi.adapter(type)
    }

    override fun invoke(json: JsonValue): Flow<JsonRepresented> {
        return flow<JsonRepresented> {
            var bypassConfig = true
            try {
                // Each pair becomes key to value, later duplicates winning; for
                // [[BYPASS_CONFIG_INDEX, 1]] the value is 1, so bypassConfig turns false. An empty
                // or one-item pair throws and is caught below.
                val config = adapter.fromJson(json.rawJson)?.associate { it.first() to it[1] }
                val value = config?.get(BYPASS_CONFIG_INDEX)
                if (value != null && value >= 1) {
                    bypassConfig = false
                }
            } catch (e: Exception) {
                android.util.Log.e(
                    "TLPRT_ANDRD",
                    "${Log.getName(Throwable())}:${Thread.currentThread().name} ${e.detailedMessage()}"
                )
            }
            // Called even after a parse failure or a null result, with true as the default.
            readyState.onConfigReceived(bypassConfig)
        }
    }

}
