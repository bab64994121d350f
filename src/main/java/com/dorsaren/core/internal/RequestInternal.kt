/*
 * Copies the URI, HTTP method, headers and byte range of a public TeleportRequest into an internal
 * immutable value.
 */
package com.dorsaren.core.internal

import android.net.Uri
import com.dorsaren.core.TeleportRequest

internal data class RequestInternal(
    val uri: Uri,
    val httpMethod: TeleportRequest.HttpMethod,
    val headers: Map<String, String>,
    val range: LongRange?,
) {
    /**
     * Builds the value field for field from the public request.
     */
    constructor(request: TeleportRequest) : this(
        uri = request.uri,
        httpMethod = request.httpMethod,
        headers = request.headers,
        range = request.range,
    )
}
