/*
 * Converts JsConfigProvider.NativeConfigs to and from a JSON object with the single field apiKey,
 * passing the string value to Moshi's String adapter.
 */
package com.dorsaren.core.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("WRONG_NULLABILITY_FOR_JAVA_OVERRIDE", "DEPRECATION")
internal class JsConfigProvider_NativeConfigsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JsConfigProvider.NativeConfigs>() {
  private val options: JsonReader.Options = JsonReader.Options.of("apiKey")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "apiKey")

  public override fun toString(): String = buildString(52) { append("GeneratedJsonAdapter(").append("JsConfigProvider.NativeConfigs").append(')') }

  public override fun fromJson(reader: JsonReader): JsConfigProvider.NativeConfigs {
    var apiKey: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 when the name is apiKey and -1 for any other name, which is skipped
      // along with its value; a JSON null for apiKey throws.
      when (reader.selectName(options)) {
        0 -> apiKey = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("apiKey", "apiKey", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the object never contained apiKey, reading fails with a missing-property error rather
    // than producing a config.
    return JsConfigProvider.NativeConfigs(
        apiKey = apiKey ?: throw Util.missingProperty("apiKey", "apiKey", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: JsConfigProvider.NativeConfigs?) {
    // A null value is rejected here; callers that need to write null must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("apiKey")
    stringAdapter.toJson(writer, value_.apiKey)
    writer.endObject()
  }
}
