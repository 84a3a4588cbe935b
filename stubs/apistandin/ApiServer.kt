// API stand-in: a small working replacement for the app's back-end REST API, for local runs and
// tests. Serves http://localhost:<port>/ with JDK HttpServer + Gson; the state lives in memory and
// starts from the classpath resource apistandin/seed.json (see Model.kt).
package apistandin

import apistandin.Data.Companion.obj
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

private typealias Handler = (Call) -> JsonElement

private fun get(handler: Handler) = mapOf("GET" to handler)

private fun post(handler: Handler) = mapOf("POST" to handler)

/** A failed request: becomes an HTTP reply {"status": status, "detail": detail}. */
class ApiError(val status: Int, val detail: String) : Exception(detail)

/** One request, with its query parameters and the {uuid} of a detail path, if any. */
internal class Call(
    val exchange: HttpExchange,
    val body: ByteArray,
    val query: Map<String, String>,
    val pathParam: String?
) {
    fun json(): JsonObject {
        val element = try {
            JsonParser.parseString(String(body, Charsets.UTF_8))
        } catch (e: JsonSyntaxException) {
            throw ApiError(400, "Invalid JSON body.")
        }
        if (!element.isJsonObject) throw ApiError(400, "The request body must be a JSON object.")
        return element.asJsonObject
    }
}

class ApiServer(val port: Int = DEFAULT_PORT) {
    private class Token(val refreshToken: String, val expiresAt: Long)

    private val lock = Any()
    private var data = Data.load()
    private val accessTokens = HashMap<String, Token>()
    private val refreshTokens = HashSet<String>()
    private val failing = HashSet<String>()
    private val random = SecureRandom()
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    // Path -> (method -> handler). Every path but /oauth needs a valid access token.
    private val routes: Map<String, Map<String, Handler>> = mapOf(
        "/oauth" to post { oauth(it.json()) },
        "/api/v1/mobilestate" to post { mobileState(it.json()) },
        "/api/me" to get { data.meJson() },
        "/api/v1/service-order" to get { orderList(it) },
        "/api/v1/service-order/{uuid}" to get { data.orderJson(findOrder(it.pathParam)) },
        "/api/v1/service-order-item" to get { orderItems(it) },
        "/api/v1/service-order-review" to get { reviews(it) },
        "/api/v1/service-provider-item" to get { providerItems(it) },
        "/api/v1/accept-job" to post { changeStatus(it.json(), setOf("Reg"), "Start") },
        "/api/v1/start-job" to post { changeStatus(it.json(), setOf("Start"), "Parts") },
        "/api/v1/cancel-job" to post { cancelJob(it.json()) },
        "/api/v1/complete-job" to post { completeJob(it) },
        "/api/v1/extra-item" to post { addExtraItems(it.json()) },
        "/api/v1/change-password" to post { changePassword(it.json()) },
        "/api/v1/authrevoke" to post { revoke(it.json()) }
    )

    fun start(): ApiServer {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val pool = Executors.newCachedThreadPool { runnable ->
            val thread = Thread(runnable, "api-stand-in")
            thread.isDaemon = true
            thread
        }
        http.executor = pool
        http.createContext("/") { exchange -> handle(exchange) }
        // HttpServer's dispatcher thread inherits daemon status from the thread that starts it.
        val starter = Thread { http.start() }
        starter.isDaemon = true
        starter.start()
        starter.join()
        server = http
        executor = pool
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    fun reset() {
        val fresh = Data.load()
        synchronized(lock) {
            data = fresh
            accessTokens.clear()
            refreshTokens.clear()
            failing.clear()
        }
    }

    /** The next request to this path is answered 503, as by a server that is briefly down. */
    fun failNext(path: String) {
        synchronized(lock) { failing.add(path) }
    }

    fun expireAccessTokens() {
        synchronized(lock) { accessTokens.clear() }
    }

    fun forgetTokens() {
        synchronized(lock) {
            accessTokens.clear()
            refreshTokens.clear()
        }
    }

    private fun handle(exchange: HttpExchange) {
        var status = 200
        val body = exchange.requestBody.readBytes()
        val reply: JsonElement = try {
            synchronized(lock) { dispatch(exchange, body) }
        } catch (e: ApiError) {
            status = e.status
            obj("status" to e.status, "detail" to e.detail)
        } catch (e: Exception) {
            status = 500
            obj("status" to 500, "detail" to "Internal error: $e")
        }
        val bytes = Data.GSON.toJson(reply).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun dispatch(exchange: HttpExchange, body: ByteArray): JsonElement {
        val path = exchange.requestURI.path
        if (failing.remove(path)) throw ApiError(503, "Service unavailable.")
        val detailPrefix = "/api/v1/service-order/"
        val detailUuid = path.removePrefix(detailPrefix)
        val isDetail = path.startsWith(detailPrefix) && detailUuid.isNotEmpty() && !detailUuid.contains('/')
        val methods = routes[if (isDetail) "$detailPrefix{uuid}" else path]
            ?: throw ApiError(404, "Page not found.")
        val handler = methods[exchange.requestMethod]
            ?: throw ApiError(405, "Method ${exchange.requestMethod} is not allowed here.")
        if (path != "/oauth") authenticate(exchange)
        val query = parseQuery(exchange.requestURI.rawQuery)
        return handler(Call(exchange, body, query, if (isDetail) detailUuid else null))
    }

    private fun authenticate(exchange: HttpExchange) {
        val header = exchange.requestHeaders.getFirst("Authorization")
            ?: throw ApiError(401, "Missing access token.")
        val token = accessTokens[header.removePrefix("Bearer").trim()]
        if (!header.startsWith("Bearer ") || token == null || token.expiresAt < System.currentTimeMillis()) {
            throw ApiError(401, "Invalid or expired access token.")
        }
    }

    // ---- OAuth ----

    private fun oauth(body: JsonObject): JsonElement {
        when (body.str("grant_type")) {
            "password" -> {
                if (body.str("username") != data.username || body.str("password") != data.password) {
                    throw ApiError(400, "Invalid username or password.")
                }
            }
            "refresh_token" -> {
                if (!refreshTokens.remove(body.str("refresh_token") ?: "")) {
                    throw ApiError(400, "Invalid refresh token.")
                }
            }
            else -> throw ApiError(400, "Unsupported grant type.")
        }
        val access = newToken()
        val refresh = newToken()
        accessTokens[access] = Token(refresh, System.currentTimeMillis() + EXPIRES_IN * 1000L)
        refreshTokens.add(refresh)
        return obj(
            "access_token" to access, "expires_in" to EXPIRES_IN, "token_type" to "Bearer",
            "scope" to null, "refresh_token" to refresh
        )
    }

    private fun revoke(body: JsonObject): JsonElement {
        val token = accessTokens.remove(body.str("token") ?: "")
            ?: throw ApiError(400, "The token is not a valid access token.")
        refreshTokens.remove(token.refreshToken)
        return obj("revoked" to true)
    }

    private fun newToken(): String {
        val bytes = ByteArray(20)
        random.nextBytes(bytes)
        return bytes.joinToString("") { String.format("%02x", it) }
    }

    // ---- Account ----

    private fun mobileState(body: JsonObject): JsonElement {
        val state = JsonObject()
        for (key in listOf("androidLastState", "androidLastParam", "firebaseId", "androidDeviceId")) {
            state.add(key, body.get(key))
        }
        state.addProperty("username", data.username)
        state.addProperty("updatedAt", data.now())
        data.mobileState = state
        return state.deepCopy()
    }

    private fun changePassword(body: JsonObject): JsonElement {
        val newPassword = body.str("newPassword") ?: ""
        when {
            body.str("currentPassword") != data.password -> throw ApiError(400, "Current password is incorrect.")
            newPassword.length < 8 -> throw ApiError(422, "Failed Validation")
            newPassword != body.str("confirmPassword") -> throw ApiError(422, "Password confirmation did not match.")
        }
        data.password = newPassword
        return JsonObject()
    }

    // ---- Orders, items and reviews ----

    private fun orderList(c: Call): JsonElement =
        collection(c, "serviceOrder", data.orders.map { data.orderJson(it) }, data.pageSize)

    private fun orderItems(c: Call): JsonElement {
        val uuid = c.query["service_order_uuid"] ?: throw ApiError(400, "service_order_uuid is required.")
        val order = findOrder(uuid)
        val extra = isExtra(c)
        val lines = order.items.filter { it.isExtra == extra }.map { data.orderLineJson(order, it) }
        return collection(c, "serviceOrderItem", lines, null)
    }

    private fun reviews(c: Call): JsonElement {
        val orderUuid = c.query["service_order_uuid"]
        val providerUuid = c.query["service_provider_uuid"]
        return when {
            orderUuid != null -> {
                val order = findOrder(orderUuid)
                collection(c, "serviceOrderReview", data.reviewsOf(order).map { data.reviewJson(it) }, null)
            }
            providerUuid != null -> {
                checkProvider(providerUuid)
                collection(c, "serviceOrderReview", data.reviews.map { data.reviewJson(it) }, data.pageSize)
            }
            else -> throw ApiError(400, "service_order_uuid or service_provider_uuid is required.")
        }
    }

    private fun providerItems(c: Call): JsonElement {
        checkProvider(c.query["service_provider_uuid"])
        val extra = isExtra(c)
        val items = data.catalogue.filter { it.isExtra == extra }.map { data.catalogueJson(it) }
        return collection(c, "serviceProviderItem", items, null)
    }

    private fun changeStatus(body: JsonObject, from: Set<String>, to: String): JsonElement {
        val order = findOrder(requireText(body, "serviceOrder"))
        checkStatus(order, from)
        order.status = to
        order.updatedAt = data.now()
        return data.orderJson(order)
    }

    private fun cancelJob(body: JsonObject): JsonElement {
        val order = findOrder(requireText(body, "serviceOrder"))
        val note = requireText(body, "note")
        checkStatus(order, setOf("Reg", "Start", "Parts"))
        order.status = "Cancelled"
        order.note = note
        order.updatedAt = data.now()
        return data.orderJson(order)
    }

    private fun completeJob(c: Call): JsonElement {
        val contentType = c.exchange.requestHeaders.getFirst("Content-Type") ?: ""
        if (!contentType.startsWith("multipart/form-data", ignoreCase = true)) {
            throw ApiError(415, "Expected a multipart/form-data body.")
        }
        val parts = parseMultipart(c.body, contentType) ?: throw ApiError(400, "Malformed multipart body.")
        val orderUuid = parts.firstOrNull { it.name == "serviceOrder" }?.text()?.trim()
        if (orderUuid.isNullOrEmpty()) throw ApiError(422, "serviceOrder is required.")
        val order = findOrder(orderUuid)
        val photos = parts.filter { it.name in PHOTO_PARTS && it.data.isNotEmpty() }
        if (photos.isEmpty()) throw ApiError(422, "At least one photo is required.")
        photos.firstOrNull { it.contentType?.startsWith("image/") != true }?.let {
            throw ApiError(422, "${it.name} must be an image.")
        }
        checkStatus(order, setOf("Parts", "Wash"))
        order.status = "Done"
        order.photoCount = photos.size
        order.updatedAt = data.now()
        return data.orderJson(order)
    }

    private fun addExtraItems(body: JsonObject): JsonElement {
        val order = findOrder(requireText(body, "serviceOrder"))
        val provider = body.str("serviceProvider")
        if (provider != null && provider != data.providerUuid) {
            throw ApiError(422, "The order does not belong to service provider $provider.")
        }
        if (order.status in setOf("Wash", "Done", "Cancelled")) {
            throw ApiError(422, "Extra items cannot be added to an order in status ${order.status}.")
        }
        val lines = body.get("extraItem")
        if (lines == null || !lines.isJsonArray || lines.asJsonArray.size() == 0) {
            throw ApiError(422, "extraItem must be a non-empty list.")
        }
        // Check every line before changing anything, so a bad line adds nothing.
        val added = lines.asJsonArray.map { element ->
            if (!element.isJsonObject) throw ApiError(422, "Invalid extraItem line.")
            val line = element.asJsonObject
            val item = data.item(line.str("serviceProviderItem"))
            if (item == null || !item.isExtra) {
                throw ApiError(422, "Unknown extra item: ${line.str("serviceProviderItem")}.")
            }
            val quantity = line.str("quantity")?.toIntOrNull()
            if (quantity == null || quantity < 1) throw ApiError(422, "Invalid quantity for ${item.name}.")
            OrderLine().apply {
                uuid = UUID.randomUUID().toString()
                this.item = item.uuid
                this.quantity = quantity
                subtotal = item.price * quantity
                isExtra = true
                createdAt = data.now()
            }
        }
        order.items.addAll(added)
        order.updatedAt = data.now()
        return data.orderJson(order)
    }

    // ---- Helpers ----

    private fun findOrder(uuid: String?): Order {
        if (uuid.isNullOrEmpty()) throw ApiError(422, "serviceOrder is required.")
        return data.order(uuid) ?: throw ApiError(404, "Service order $uuid not found.")
    }

    private fun checkStatus(order: Order, allowed: Set<String>) {
        if (order.status !in allowed) {
            val expected = allowed.joinToString(" or ")
            throw ApiError(422, "Order ${order.orderNumber} is ${order.status}; expected $expected.")
        }
    }

    private fun checkProvider(uuid: String?) {
        if (uuid.isNullOrEmpty()) throw ApiError(400, "service_provider_uuid is required.")
        if (uuid != data.providerUuid) throw ApiError(404, "Service provider $uuid not found.")
    }

    private fun isExtra(c: Call): Boolean = when (c.query["is_extra"] ?: "0") {
        "0", "false" -> false
        "1", "true" -> true
        else -> throw ApiError(400, "is_extra must be 0 or 1.")
    }

    private fun requireText(body: JsonObject, name: String): String {
        val value = body.str(name)
        if (value.isNullOrBlank()) throw ApiError(422, "$name is required.")
        return value
    }

    /**
     * A paged collection: {"_embedded": {listName: [...]}, "page_count", "page_size", "total_items",
     * "page"}. pageSize null puts everything on one page; a page past the end comes back empty.
     */
    private fun collection(c: Call, listName: String, items: List<JsonElement>, pageSize: Int?): JsonObject {
        val size = pageSize ?: maxOf(items.size, 1)
        val pageCount = maxOf((items.size + size - 1) / size, 1)
        val page = c.query["page"]?.let { it.toIntOrNull() ?: throw ApiError(400, "Invalid page: $it.") } ?: 1
        if (page < 1) throw ApiError(400, "Invalid page: $page.")
        val pageItems = items.drop((page - 1) * size).take(size)

        return obj(
            "_embedded" to obj(listName to pageItems),
            "page_count" to pageCount, "page_size" to size, "total_items" to items.size, "page" to page
        )
    }

    private fun parseQuery(raw: String?): Map<String, String> {
        val query = LinkedHashMap<String, String>()
        for (pair in raw.orEmpty().split('&')) {
            if (pair.isEmpty()) continue
            val key = URLDecoder.decode(pair.substringBefore('='), "UTF-8")
            query[key] = URLDecoder.decode(pair.substringAfter('=', ""), "UTF-8")
        }
        return query
    }

    companion object {
        const val DEFAULT_PORT = 18089
        const val EXPIRES_IN = 3600
        private val PHOTO_PARTS = setOf("photo1", "photo2", "photo3", "photo4")
    }
}

/** A string member of a JSON object; numbers and booleans come back as text, anything else as null. */
internal fun JsonObject.str(name: String): String? {
    val value = get(name)
    return if (value != null && value.isJsonPrimitive) value.asString else null
}

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: ApiServer.DEFAULT_PORT
    ApiServer(port).start()
    println("API stand-in listening on http://localhost:$port/")
    CountDownLatch(1).await() // the server's threads are daemons: keep the JVM alive until killed
}
