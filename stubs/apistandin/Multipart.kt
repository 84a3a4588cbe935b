// Part of the API stand-in (see ApiServer.kt): a stand-in for the app's back-end API, for local
// runs and tests. This file is a small multipart/form-data parser, enough for what OkHttp sends.
package apistandin

class Part(val name: String, val filename: String?, val contentType: String?, val data: ByteArray) {
    fun text(): String = String(data, Charsets.UTF_8)
}

/** Returns null when the body is not well-formed multipart with the boundary of contentType. */
fun parseMultipart(body: ByteArray, contentType: String): List<Part>? {
    val boundary = contentType.split(';')
        .map { it.trim() }
        .firstOrNull { it.startsWith("boundary=", ignoreCase = true) }
        ?.substring("boundary=".length)?.trim('"')
        ?: return null
    val delimiter = "--$boundary".toByteArray(Charsets.ISO_8859_1)
    val nextDelimiter = "\r\n--$boundary".toByteArray(Charsets.ISO_8859_1)
    val headerTerminator = "\r\n\r\n".toByteArray(Charsets.ISO_8859_1)

    val parts = mutableListOf<Part>()
    var pos = indexOf(body, delimiter, 0)
    if (pos < 0) return null
    pos += delimiter.size
    while (true) {
        // After a delimiter comes "--" (the end) or CRLF and the next part's headers.
        if (startsWith(body, pos, "--")) return parts
        if (!startsWith(body, pos, "\r\n")) return null
        val headersStart = pos + 2
        val headersEnd = indexOf(body, headerTerminator, headersStart)
        if (headersEnd < 0) return null
        val dataStart = headersEnd + headerTerminator.size
        val dataEnd = indexOf(body, nextDelimiter, dataStart)
        if (dataEnd < 0) return null

        val headers = String(body, headersStart, headersEnd - headersStart, Charsets.UTF_8).split("\r\n")
        val disposition = header(headers, "Content-Disposition") ?: return null
        val name = param(disposition, "name") ?: return null
        parts.add(
            Part(name, param(disposition, "filename"), header(headers, "Content-Type"),
                body.copyOfRange(dataStart, dataEnd))
        )
        pos = dataEnd + nextDelimiter.size
    }
}

private fun header(lines: List<String>, name: String): String? =
    lines.firstOrNull { it.startsWith("$name:", ignoreCase = true) }?.substringAfter(':')?.trim()

/** A quoted parameter such as name="photo1" in a Content-Disposition value. */
private fun param(value: String, name: String): String? =
    Regex("""(?:^|;)\s*$name="([^"]*)"""", RegexOption.IGNORE_CASE).find(value)?.groupValues?.get(1)

private fun startsWith(data: ByteArray, at: Int, text: String): Boolean =
    at + text.length <= data.size && text.indices.all { data[at + it] == text[it].code.toByte() }

private fun indexOf(data: ByteArray, target: ByteArray, from: Int): Int {
    outer@ for (i in from..data.size - target.size) {
        for (j in target.indices) {
            if (data[i + j] != target[j]) continue@outer
        }
        return i
    }
    return -1
}
