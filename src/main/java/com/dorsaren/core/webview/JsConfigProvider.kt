/*
 * Serializes a NativeConfigs object holding the configured apiKey into the JSON string that the
 * page receives from getConfig.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi
import com.dorsaren.core.TeleportConfiguration
import com.dorsaren.core.utils.Log
import com.dorsaren.core.utils.detailedMessage

class JsConfigProvider(teleportConfiguration: TeleportConfiguration, private val moshi: Moshi) {

    private val configs = NativeConfigs(
        apiKey = teleportConfiguration.apiKey
    )

    fun getJsonConfig(): String = try {
        val jsonAdapter: JsonAdapter<NativeConfigs> = moshi.adapter(NativeConfigs::class.java)
        jsonAdapter.toJson(configs)
    } catch (ex: Exception) {
        android.util.Log.e(
            "TLPRT_ANDRD",
            "${Log.getName(Throwable())}:${Thread.currentThread().name} ${ex.detailedMessage()}"
        )
        ""
    }

    /**
     * Moshi serializes this type with the JsConfigProvider_NativeConfigsJsonAdapter class.
     */
    @JsonClass(generateAdapter = true)
    data class NativeConfigs(
        val apiKey: String
    )
}
