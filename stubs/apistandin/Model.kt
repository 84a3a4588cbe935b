// Part of the API stand-in (see ApiServer.kt): a stand-in for the app's back-end API, for local
// runs and tests. This file holds the in-memory data, read from the classpath resource
// apistandin/seed.json, and turns it into the JSON shapes the app's entities parse.
package apistandin

import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

// Field names below match the keys of seed.json; Gson fills these classes from it.

class Service(var uuid: String = "", var name: String = "", var icon: String? = null)

/** An item in the provider's catalogue: a regular service item or an extra (add-on). */
class CatalogueItem {
    var uuid = ""
    var name = ""
    var description: String? = null
    var price = 0
    var isActive = true
    var isExtra = false
    var isUnit = false
    var unitLabel: String? = null
    var service = ""
    var createdAt = ""
    var updatedAt = ""
}

class Customer(var uuid: String = "", var name: String = "", var phone: String? = null, var address: String? = null)

class Vehicle(
    var brand: String? = null,
    var variantBrand: String? = null,
    var plateNumber: String? = null,
    var photo: String? = null
)

/** One line of an order; item is the uuid of a CatalogueItem. */
class OrderLine {
    var uuid = ""
    var item = ""
    var quantity = 1
    var subtotal = 0
    var isExtra = false
    var createdAt = ""
}

class Order {
    var uuid = ""
    var orderNumber = ""
    var status = ""
    var schedule = ""
    var createdAt = ""
    var updatedAt = ""
    var paymentType: String? = null
    var note: String? = null
    var customer = Customer()
    var vehicle: Vehicle? = null
    var items = mutableListOf<OrderLine>()
    var photoCount = 0

    fun total(): Int = items.sumOf { it.subtotal }
}

class Review {
    var uuid = ""
    var order = ""
    var rateScore = 0
    var note: String? = null
    var createdAt = ""
    var updatedAt = ""
}

/** Everything the stand-in knows; one instance per load of seed.json. */
class Data {
    var pageSize = 5
    var password = ""
    var me = JsonObject()
    var account = JsonObject()
    var serviceProvider = JsonObject()
    var services = mutableListOf<Service>()
    var catalogue = mutableListOf<CatalogueItem>()
    var orders = mutableListOf<Order>()
    var reviews = mutableListOf<Review>()
    var mobileState: JsonObject? = null

    val username: String get() = me.get("username").asString
    val providerUuid: String get() = serviceProvider.get("uuid").asString

    fun order(uuid: String?): Order? = orders.firstOrNull { it.uuid == uuid }
    fun item(uuid: String?): CatalogueItem? = catalogue.firstOrNull { it.uuid == uuid }
    fun reviewsOf(order: Order): List<Review> = reviews.filter { it.order == order.uuid }

    /** Current time in the account's time zone, e.g. 2026-12-12T09:30:00+0800. */
    fun now(): String {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        format.timeZone = TimeZone.getTimeZone(me.get("timezone").asString)
        return format.format(Date())
    }

    // ---- JSON views, shaped like the app's entities ----

    fun meJson(): JsonObject {
        val json = me.deepCopy()
        json.add("firebaseId", mobileState?.get("firebaseId") ?: JsonNull.INSTANCE)
        json.add("account", account.deepCopy())
        val provider = serviceProvider.deepCopy()
        provider.addProperty("rateSum", average(reviews))
        json.add("serviceProvider", provider)
        return json
    }

    fun orderJson(order: Order): JsonObject = obj(
        "uuid" to order.uuid, "orderNumber" to order.orderNumber, "serviceOrderStatus" to order.status,
        "schedule" to order.schedule, "total" to order.total(), "amount" to money(order.total()),
        "tax" to money(0), "discount" to money(0), "note" to order.note,
        "rateSum" to average(reviewsOf(order)), "paymentType" to order.paymentType,
        "completionPhotos" to order.photoCount, "createdAt" to order.createdAt, "updatedAt" to order.updatedAt,
        "account" to account.deepCopy(), "serviceProvider" to providerRef(),
        "userProfile" to customerJson(order.customer), "userVehicle" to order.vehicle
    )

    fun orderLineJson(order: Order, line: OrderLine): JsonObject {
        val item = item(line.item)
        val service = services.firstOrNull { it.uuid == item?.service }
        val providerItem = obj(
            "uuid" to line.item, "item" to item?.name, "serviceName" to service?.name, "serviceIcon" to service?.icon
        )
        return obj(
            "uuid" to line.uuid, "quantity" to line.quantity.toString(), "subtotal" to line.subtotal,
            "isExtra" to flag(line.isExtra), "createdAt" to line.createdAt, "updatedAt" to line.createdAt,
            "serviceProviderItem" to providerItem, "serviceOrder" to orderRef(order)
        )
    }

    fun reviewJson(review: Review): JsonObject {
        val order = order(review.order)!!
        return obj(
            "uuid" to review.uuid, "rateScore" to review.rateScore, "note" to review.note,
            "createdAt" to review.createdAt, "updatedAt" to review.updatedAt,
            "serviceOrder" to orderRef(order), "userProfile" to customerJson(order.customer)
        )
    }

    fun catalogueJson(item: CatalogueItem): JsonObject {
        val service = services.first { it.uuid == item.service }
        return obj(
            "uuid" to item.uuid, "name" to item.name, "description" to item.description, "price" to item.price,
            "isActive" to flag(item.isActive), "isExtra" to flag(item.isExtra), "isUnit" to flag(item.isUnit),
            "unitLabel" to item.unitLabel, "createdAt" to item.createdAt, "updatedAt" to item.updatedAt,
            "account" to account.deepCopy(), "serviceProvider" to providerRef(),
            "services" to obj("uuid" to service.uuid, "name" to service.name)
        )
    }

    private fun providerRef() = obj("uuid" to serviceProvider.get("uuid"), "name" to serviceProvider.get("name"))

    private fun orderRef(order: Order) =
        obj("uuid" to order.uuid, "orderNumber" to order.orderNumber, "orderStatus" to order.status)

    private fun customerJson(customer: Customer): JsonObject {
        val json = GSON.toJsonTree(customer).asJsonObject
        json.add("providerName", serviceProvider.get("name"))
        return json
    }

    companion object {
        /** Writes nulls too, so e.g. "userVehicle": null and "scope": null appear in replies. */
        val GSON: Gson = com.google.gson.GsonBuilder().serializeNulls().create()

        fun load(): Data {
            val stream = Data::class.java.classLoader.getResourceAsStream("apistandin/seed.json")
                ?: throw IllegalStateException("apistandin/seed.json is not on the classpath")
            return stream.reader(Charsets.UTF_8).use { GSON.fromJson(it, Data::class.java) }
        }

        fun money(value: Int): String = String.format(Locale.US, "%d.00", value)

        fun flag(value: Boolean): String = if (value) "1" else "0"

        /** Average score with one decimal, or null with no reviews. */
        fun average(reviews: List<Review>): String? =
            if (reviews.isEmpty()) null
            else String.format(Locale.US, "%.1f", reviews.sumOf { it.rateScore }.toDouble() / reviews.size)

        /** A JSON object from key/value pairs; values (lists, JSON trees, nulls too) go through Gson. */
        fun obj(vararg members: Pair<String, Any?>): JsonObject {
            val json = JsonObject()
            for ((key, value) in members) json.add(key, GSON.toJsonTree(value))
            return json
        }
    }
}
