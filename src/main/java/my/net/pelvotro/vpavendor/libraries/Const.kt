/*
 * Collects the app's fixed values in one place: color tables for status badges, keys for locally
 * stored preferences, HTTP header values, server paths and JSON field names. Each enum pairs a
 * status name with a "#RRGGBB" string, and the companion object holds the rest as const vals read
 * as Const.NAME. Nothing here holds mutable state or needs calls in any order. These values only
 * work when they match exactly, including case, the strings stored on the device or exchanged with
 * the server.
 */
package my.net.pelvotro.vpavendor.libraries

/**
 * Holds no state of its own. Every member is a nested enum or sits in the companion object, so
 * callers write Const.X or Const.Message.X without creating an instance.
 */
class Const {
    /**
     * Carries no payload, so entries are told apart by name or ordinal. Reordering them changes
     * the ordinals if any code stores or compares them.
     */
    enum class Message{
        NO_INTERNET, UNKNOWN_ERROR, CANNOT_EMPTY_USER_PASS, USER_DATA_NOT_FOUND
    }

    /**
     * Each value is a seven-character "#RRGGBB" string with no alpha byte, so reading the
     * six-digit form yields a fully opaque color. Entry names use underscores, so CHECK_IN only
     * matches a status written differently, such as "Check In", after the caller converts it.
     */
    enum class StatusColorBooking(val value: String){
        REQUESTED("#D87B16"),
        CHECK_IN("#29AAE4"),
        CHECK_OUT("#32434B"),

        APPROVED("#2EB194"),
        REJECTED("#E42841"),
        /**
         * Black, the same string as StatusColorBilling.CANCELLED and StatusColorForms.DEFAULT.
         */
        CANCELLED("#000000")
    }

    /**
     * Entry names do not always equal the uppercased TYPE_* strings below. "Request" uppercases to
     * REQUEST, but "BroadcastMessage" uppercases to BROADCASTMESSAGE, not BROADCAST_MESSAGE, so
     * mapping a type to an entry needs more than uppercasing.
     */
    enum class StatusColorNotif(val value: String){
        COMPLAIN("#C75046"),
        VISITOR("#94bc4d"),
        FACILITY("#36b880"),
        BROADCAST_MESSAGE("#2C90FF"),
        /**
         * PANIC shares "#C75046" with COMPLAIN, so these two notification kinds cannot be told
         * apart by color alone.
         */
        PANIC("#C75046"),
        REQUEST("#D87B16"),
        TASK("#3033FF")
    }

    /**
     * The same entry name can carry a different color in another enum. CHECK_IN here is green
     * "#2EB194", while StatusColorBooking.CHECK_IN is "#29AAE4", so the enum chosen decides the
     * color.
     */
    enum class StatusColorVisitor(val value: String){
        CHECK_IN("#2EB194"),
        CHECK_OUT("#32434B"),
        REGISTERED("#D87B16")
    }

    enum class StatusColorPanic(val value: String){
        TRIGGERED("#C75046"),
        VISITED("#D87B16"),
        RESOLVED("#2EB194")
    }

    /**
     * Colors differ from StatusColorCharge for the same names. NEW is "#D87B16" here but "#80D4FF"
     * there, so the two enums are not interchangeable for a status name they share.
     */
    enum class StatusColorBilling(val value: String){
        NEW("#D87B16"),
        PAID("#2EB194"),
        PENDING("#EC1C24"),
        REFUNDED("#32434B"),
        CANCELLED("#000000")
    }

    /**
     * DEFAULT is the only entry not named after a status, and its value is black.
     */
    enum class StatusColorForms(val value: String){
        PENDING("#D87B16"),
        APPROVED("#2EB194"),
        REJECTED("#E42841"),
        IN_PROGRESS("#47D147"),
        PAYMENT_REQUEST("#80D4FF"),
        CLOSED("#804000"),
        DEFAULT("#000000")
    }

    enum class StatusColorCharge(val value: String){
        NEW("#80D4FF"),
        PENDING("#D87B16"),
        PAID("#2EB194")
    }

    /**
     * Uppercasing an ORDER_STATUS_* value gives an entry name here. For example, "Parts" becomes
     * PARTS with "#2EB194", and "Reg" becomes REG with "#D87B16". "Working" has no entry, and
     * Kotlin's valueOf throws IllegalArgumentException for a name with no entry. DONE and WASH
     * share black.
     */
    enum class StatusColorOrder(val value: String){
        REG("#D87B16"),
        CANCELLED("#E42841"),
        DONE("#000000"),
        START("#80D4FF"),
        PARTS("#2EB194"),
        WASH("#000000")
    }

    /**
     * PENDING uses "#EC1C24", the same string as StatusColorBilling.PENDING.
     */
    enum class StatusColorBasic(val value: String){
        PENDING("#EC1C24"),
        IN_PROGRESS("#EDB443"),
        RESOLVED("#21C07A")
    }

    /**
     * Every member is a const val, so each is a compile-time constant usable in annotations and in
     * when branches. Only primitive and String values are allowed in this form.
     */
    companion object{


        /**
         * Name of the preferences file; the SP_ constants below are keys inside it. Lookups go by
         * exact string, so changing this name or any key's value leaves data written earlier under
         * the old string unreachable.
         */
        const val SHARED_PREFERENCES = "my.net.pelvotro.preferences.shared"
        // Account Shared Preference
        const val SP_REG_ADDRESS = "SP_REG_ADDRESS"
        const val SP_REG_PORT = "SP_REG_PORT"
        const val SP_LOGIN_ADDRESS = "SP_LOGIN_ADDRESS"
        const val SP_LOGIN_PORT = "SP_LOGIN_PORT"
        const val SP_LOGIN_CUSTOM_ID = "SP_LOGIN_CUSTOM_ID"
        const val SP_P2P_ADDRESS = "SP_P2P_ADDRESS"
        const val SP_PUSH_ADDRESS = "SP_PUSH_ADDRESS"
        const val SP_PUSH_PORT = "SP_PUSH_PORT"

        const val SP_SERVER_VERSION = "SP_SERVER_VERSION"

        const val SP_USER_DB_ID = "SP_USER_DB_ID"
        const val SP_USER_ALIAS = "SP_USER_ALIAS"
        const val SP_PASSWORD = "SP_PASSWORD"
        const val SP_USER_TYPE = "SP_USER_TYPE"
        const val SP_AREA_ID = "SP_AREA_ID"
        const val SP_ACCOUNT = "SP_ACCOUNT"
        const val SP_ACCOUNT_SET_INFO = "SP_ACCOUNT_SET_INFO"
        const val SP_ACCESS_TOKEN = "SP_ACCESS_TOKEN"
        /**
         * The keys keep the spelling GESTRUE. Code that reads and writes them must use these
         * constants rather than retyped strings, or the keys will not match.
         */
        const val SP_GESTRUE_LOCK_EN = "SP_GESTRUE_LOCK_EN"
        const val SP_GESTRUE_LOCK_PWD = "SP_GESTRUE_LOCK_PWD"
        const val SP_PUSH_SWITCH = "SP_PUSH_SWITCH"

        const val SP_SHARE_NOTIFICATION = "SP_SHARE_NOTIFICATION"
        const val SP_AUTO_LOGIN = "SP_AUTO_LOGIN"
        const val SP_FIRST_START_APP = "SP_FIRST_START_APP"
        const val SP_P2P_FLAG = "SP_P2P_FLAG"
        const val SP_HAVE_P2P = "SP_HAVE_P2P"
        const val SP_PUSH_TOKEN = "SP_PUSH_TOKEN"
        const val SP_OTHER_SHARE_NOTIFICATION = "SP_OTHER_SHARE_NOTIFICATION"
        const val SP_JURISDICTION_DATA = "SP_JURISDICTION_DATA"
        const val SP_RET_MARK_MAIN = "SP_RET_MARK_MAIN"
        const val SP_RET_MARK_SUB = "SP_RET_MARK_SUB"
        const val SP_WRISTBAND_MAC = "SP_WRISTBAND_MAC"
        const val SP_WRISTBAND_STEP = "SP_WRISTBAND_STEP"

        /**
         * When used as a permission request code, the same integer comes back in the result
         * callback, and it is what tells this request apart from others.
         */
        const val REQUEST_WRITE_PERMISSION = 786

        /**
         * HH is the 24-hour clock, so no AM/PM marker is written or expected. A string missing the
         * seconds field does not parse with this pattern.
         */
        const val FORMAT_DATETIME = "yyyy-MM-dd HH:mm:ss"
        /**
         * MMMM gives the full month name in the formatter's locale, so both the output text and
         * whether it parses back depend on the locale supplied.
         */
        const val FORMAT_FULL_DATE = "dd MMMM yyyy"

        // Headers
        const val HEADER_AGENT = "Xtend RCS/Android" // User-Agent
        const val HEADER_JSON = "application/json" // Accept
        /**
         * The boundary parameter that multipart bodies need is not in this string. It has to be
         * added by whatever builds the body, because the receiver splits the parts on that
         * boundary.
         */
        const val HEADER_FORM_DATA = "multipart/form-data" // Content-Type
        /**
         * The same media type as HEADER_JSON plus an explicit charset parameter, for bodies
         * encoded as UTF-8 JSON.
         */
        const val HEADER_JSON_UTF = "application/json; charset=utf-8" // Content-Type
        /**
         * A bearer Authorization value is the scheme, one space, then the token. BEARER_SPACE
         * already ends with that space, so BEARER_SPACE + token is complete, while BEARER needs
         * the space added.
         */
        const val AUTHORIZE = "Authorization"
        const val BEARER = "Bearer"
        const val BEARER_SPACE = "Bearer "

        // API
        const val OAUTH_URL = "oauth"
        const val SUB_SHARED_NAME = "biz.genietree.sub-name"
        const val SUB_DOMAIN_NAME = "subDomainName"
        const val OAUTH_CLIENT_ID = "YOUR_OAUTH_CLIENT_ID"
        const val OAUTH_CLIENT_SECRET = "YOUR_OAUTH_CLIENT_SECRET"
        /**
         * A relative path with no leading slash. Under standard URL resolution it is appended
         * after the base URL's last "/", unlike the slash-prefixed service-order paths further
         * down.
         */
        const val FIREBASE_ID_URL = "api/v1/mobilestate"
        const val ME_URL = "api/me"

        // OAuth API
        const val ACCESS_TOKEN = "access_token"
        /**
         * In a standard OAuth 2.0 token response, expires_in is a lifetime in seconds, not a
         * timestamp, so the expiry has to be counted from when the response arrived.
         */
        const val EXPIRES_IN = "expires_in"
        const val USERNAME = "username"
        const val PASSWORD = "password"
        const val TOKEN_TYPE = "token_type"
        const val REFRESH_TOKEN = "refresh_token"
        const val REFRESH_TOKEN_BROADCAST = "refresh_token_broadcast"
        /**
         * grant_type selects the token flow. Its value "password" sends USERNAME and PASSWORD, and
         * "refresh_token" sends REFRESH_TOKEN. PASSWORD's string therefore serves both as a field
         * name and as that grant value.
         */
        const val GRANT_TYPE = "grant_type"
        const val CLIENT_ID = "client_id"
        const val CLIENT_SECRET = "client_secret"
        const val SCOPE = "scope"
        /**
         * token and token_type_hint are the fields of a standard OAuth token revocation request.
         * The hint takes "access_token" or "refresh_token", which are the same strings as
         * ACCESS_TOKEN and REFRESH_TOKEN above.
         */
        const val TOKEN = "token"
        const val TOKEN_TYPE_HINT = "token_type_hint"
        const val REVOKED = "revoked"
        const val USER_ID = "user_id"


        /** UTILS */
        const val NUMBER_PICKER_INCREMENT = "INCREMENT"
        const val NUMBER_PICKER_DECREMENT = "DECREMENT"

        /**
         * A four-digit year and two-digit month and day, with no time part.
         */
        const val FORMAT_DATE = "yyyy-MM-dd"
        /**
         * ZZ writes a zone offset after the seconds, and 'T' is quoted so it stays literal text.
         * NEW_FORMAT_DATE_TIME drops the offset, so text in that form carries no zone and is read
         * in whatever zone its formatter is set to.
         */
        const val ISO_FORMAT_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ssZZ"
        const val NEW_FORMAT_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss"

        const val DASH = "-"

        /** DATABASES */
        const val REALM_DEFAULT_NAME = "my-net-xtend-genie-assistant.realm"

        /** KETERANGAN */
        const val CANCELLED = "Canceled"
        /**
         * CANCELLED above is spelled "Canceled", while ORDER_STATUS_CANCELLED is "Cancelled".
         * String comparison is exact, so the two never equal each other.
         */
        const val PENDING_STAT = "Pending"
        const val IN_PROGRESS_STAT = "In Progress"

        /** KEY CODE */
        const val INPUT_DATE_CODE = 25

        /** Permission Code */
        const val PANIC_ALERT_CODE = "panicAlert"

        /** KEY */
        const val DEV = "dev"
        const val KEY = "key"
        const val VALUE = "value"
        const val QR_ENCRYPT_PASSWORD = "YOUR_QR_ENCRYPT_PASSWORD"
        const val SHARED_PASSWORD = "YOUR_SHARED_PASSWORD"
        /**
         * "platnumber" differs from PLATE_NUMBER's "plateNumber" in both spelling and case, so the
         * two name different keys.
         */
        const val PLAT = "platnumber"

        /** CONFIG FIRST LOAD */
        const val CONFIG = "config"
        const val COUNTRY = "country"
        const val CURRENCY = "currency"
        const val LOCALE = "locale"
        const val NAME = "name"
        const val TIME_ZONE = "timezone"

        /** Order Status ID */
        const val ORDER_STATUS_NEW = "Reg"                             // New Order
        /**
         * Compared with server values as exact, case-sensitive strings. ORDER_STATUS_WORKING holds
         * "Parts", not "Working", and ORDER_STATUS_ON_WORKING is the one holding "Working".
         */
        const val ORDER_STATUS_ACCEPTED = "Start"                       // Accepted
        const val ORDER_STATUS_WASH = "Wash"                            // Ongoing Wash
        const val ORDER_STATUS_WORKING = "Parts"                        // Ongoing Works
        const val ORDER_STATUS_ON_WORKING = "Working"                   // Ongoing Order
        const val ORDER_STATUS_CANCELLED = "Cancelled"                  // Cancelled
        const val ORDER_STATUS_DONE = "Done"                            // Done

        /** Order Status UUID */
        const val ORDER_STATUS_NEW_UUID = "821ba771-98de-46b4-a7cc-b220491bf579"
        /**
         * These identifiers must equal the server's ids character for character. Kotlin string
         * equality is case-sensitive, so an uppercase form of the same id would not match.
         */
        const val ORDER_STATUS_ACCEPTED_UUID = "3da16725-282f-4ad1-876d-05cda673381a"
        const val ORDER_STATUS_OTW_UUID = "0b4457bb-a68c-44ee-b737-65463aec2b51"
        const val ORDER_STATUS_WORKING_UUID = "54f6dbe6-1cf7-4c6c-ab1e-c7dd505c8933"
        const val ORDER_STATUS_DONE_UUID = "a788f05f-a5b9-461b-a00c-ecfcd85664b0"
        const val ORDER_STATUS_CANCELED_UUID = "0db0032c-73ee-4df4-b729-41ae8ca5c91d"

        /** Channel ID */
        const val CHANNEL_ID = "CH_1"
        const val NOTIFICATION_CHANNEL_ID = "10001"

        /** REMOTE API */
        const val ADS_URL = "api/v1/ads?status=1"
        /**
         * ADS_URL above already carries a query string, so any further query parameters must be
         * joined with "&", not a second "?".
         */
        const val ADS_TITLE = "title"
        const val ADS_IMAGE = "image"
        const val RESPONSE = "response"

        /** PARAM */
        const val EXT_JPEG = ".jpeg"
        const val IMAGE_JPEG = "image/jpeg"
        const val TEXT_HTML = "text/html"
        const val UTF = "UTF-8"

        /** PAGINATION */
        const val TOTAL = "total"
        /**
         * Paging keys are snake_case, unlike most camelCase body fields in this object, and each
         * must match the response key exactly.
         */
        const val PAGE_COUNT = "page_count"
        const val PAGE = "page"
        const val PAGE_SIZE = "page_size"
        const val TOTAL_ITEMS = "total_items"
        const val LINKS = "_links"
        const val SELF = "self"
        const val FIRST = "first"
        const val LAST = "last"
        const val NEXT = "next"
        const val PREV = "prev"

        /**
         * These hold the same strings as EMBEDDED and LINKS, so either constant reads the same
         * JSON key.
         */
        const val US_EMBEDDED = "_embedded"
        const val US_LINKS = "_links"

        // BODY
        const val LAST_NAME = "lastName"
        const val FIRST_NAME = "firstName"
        const val EMAIL = "email"
        const val CONFIRM_PASSWORD = "confirmPassword"
        const val USER_PROFILE = "userProfile"
        const val CURRENT_PASSWORD = "currentPassword"
        const val NEW_PASSWORD = "newPassword"

        /** ANNOUNCEMENT */
        const val HREF = "href"

        /** NOTIFICATION */
        const val TYPE_REQUEST = "Request"
        /**
         * Notification type names are PascalCase strings matched exactly. TYPE_PANIC and
         * TYPE_PANIC_RESOLVED differ only by a suffix, so a prefix or contains check on "Panic"
         * would match both.
         */
        const val TYPE_VISITOR = "Visitor"
        const val TYPE_COMPLAIN = "Complain"
        const val TYPE_FACILITY = "Facility"
        const val TYPE_PANIC = "Panic"
        const val TYPE_PANIC_RESOLVED = "PanicResolved"
        const val TYPE_BROADCAST = "BroadcastMessage"
        const val TYPE_SERVICE_ORDER_REVIEW = "ServiceOrderReview"
        const val TYPE_USER_DISABLED = "UserDisabled"
        const val TYPE_ORDER = "Order"
        const val UNREAD = "unread"

        /** PANIC ALERT */
        const val PANIC_ALERT = "panicAlert"
        const val PANIC_ALERT_STATUS = "panicAlertStatus"
        const val RESOLVED_TIME = "resolvedTime"
        const val ALTITUDE = "altitude"
        const val BROADCAST_MESSAGE = "broadcastMessage"

        /** BOOKING */
        const val FACILITY = "facility"
        const val BOOKING = "booking"
        /**
         * A snake_case key among camelCase fields; COMPLAIN_UUID uses the same form.
         */
        const val BOOKING_UUID = "booking_uuid"
        const val BOOKING_STATUS_LOG = "bookingStatusLog"
        const val ACCOUNT = "account"
        const val SCHEDULE = "schedule"
        const val VISIT_TIME = "visitTime"
        /**
         * START_TIME and END_TIME hold "visitStartTime" and "visitEndTime", while
         * INTENT_START_TIME and INTENT_END_TIME hold the shorter "startTime" and "endTime", so the
         * two pairs are not interchangeable.
         */
        const val START_TIME = "visitStartTime"
        const val END_TIME = "visitEndTime"
        const val INTENT_START_TIME = "startTime"
        const val INTENT_END_TIME = "endTime"
        const val APPROVED_BY = "approvedBy"
        const val BOOKING_NOTE = "bookingNote"
        const val FACILITY_BOOKING = "facilityBooking"

        /** COMPLAINS */
        const val COMPLAIN_UUID = "complain_uuid"

        /** CONSTANT */
        const val TYPE = "type"

        /** ARRAY IN API */
        const val FACILITIES = "facilities"
        const val CONTENT = "content"
        const val NOTIFICATION = "notification"
        const val BROADCAST_MESSAGE_URL = "api/v1/broadcast-message"

        /** IDENTIFY VALUE IN FCM MESSAGE */
        const val IS_EXTRA = "isExtra"
        const val UUID = "uuid"

        /** SERVICE ORDER API */
        const val ACCEPT_ORDER_URL = "/api/v1/accept-job"
        /**
         * These paths begin with "/", while the API URL list below does not. Under standard URL
         * resolution, a leading slash replaces the whole path of the base URL instead of appending
         * to it.
         */
        const val COMPLETE_ORDER_URL = "/api/v1/complete-job"
        const val CANCEL_ORDER_URL = "/api/v1/cancel-job"
        const val START_ORDER_URL = "/api/v1/start-job"
        const val EXTRA_ITEM_URL = "/api/v1/service-provider-item"
        const val EXTRA_ITEM_POST_URL = "/api/v1/extra-item"
        /**
         * {orderId} is a template segment that must be replaced with an order id before the
         * request is sent. ORDER_URL is the same path without it.
         */
        const val SERVICE_ORDER_URL = "/api/v1/service-order/{orderId}"
        const val ORDER_URL = "/api/v1/service-order"
        const val SERVICE_ORDER_ITEM_URL = "/api/v1/service-order-item"
        const val SERVICE_ORDER_REVIEW_URL = "/api/v1/service-order-review"
        /**
         * Holds the same path as SERVICE_ORDER_REVIEW_URL, so both constants address one endpoint.
         */
        const val SERVICE_PROVIDER_REVIEW_URL = "/api/v1/service-order-review"
        const val SERVICE_PROVIDER_ITEM_URL = "/api/v1/service-provider-item"
        const val SERVICE_ORDER_STATUS_URL = "/api/v1/service-order-status"

        /** API URL */
        const val REVOKE_URL = "api/v1/authrevoke"
        const val ALLOWED_MODULE_URL = "api/v1/genie-module-acl"
        const val BILLING_URL = "api/v1/billing"
        const val FAVOURITE_URL = "api/v1/visitor-favourite"
        const val FORGOT_PASSWORD_URL = "api/v1/resetpassword/email"
        const val CHANGE_PASSWORD_URL = "api/v1/change-password"
        const val PAYMENT_METHOD_URL = "api/v1/registered-payment-method"
        const val SERVICES_URL = "api/v1/services"

        const val FACILITY_URL = "api/v1/facility"
        const val BOOKING_TIME_URL = "api/v1/facility-booking-date"
        const val FACILITY_DETAIL_CODE = 201
        const val FACILITY_BOOKING_URL = "api/v1/facility-booking"
        const val BOOKING_CHECK_IN_URL = "api/v1/facility-booking-check-in"
        const val BOOKING_CHECK_OUT_URL = "api/v1/facility-booking-check-out"
        const val CANCEL_BOOKING_URL = "api/v1/facility-booking-cancel"
        const val TENANT_URL = "api/v1/tenant"
        const val COMPLAIN_CATEGORY_URL = "api/v1/complain-category"
        const val COMPLAIN_URL = "api/v1/complain"
        const val VISITOR_STATUS_LOG_URL = "api/v1/visitor-status-log"
        const val VISITOR_URL = "api/v1/visitor"
        const val VISITOR_TYPE_URL = "api/v1/visitor-type"
        const val RENEW_QR_URL = "api/v1/renew-qr-code"
        const val RESOLVE_PANIC_URL = "api/v1/panic-alert-resolve"
        const val FACILITY_BOOKING_STATUS_LOG_URL = "api/v1/facility-booking-status-log"
        const val COMPLAIN_RESPONSE_URL = "api/v1/complain-response"
        const val COMPLAIN_STATUS_LOG_URL = "api/v1/complain-status-log"
        /**
         * "paymentUrl" is a field name, not a server path, despite sitting in this list.
         */
        const val PAYMENT_URL = "paymentUrl"
        const val NOTIFICATIONS_URL = "api/v1/notification"
        const val PANIC_ALERT_URL = "api/v1/panic-alert"
        const val PANIC_TRACKER_URL = "api/v1/panic-alert-location"

        const val REQUEST_FORM_URL = "api/v1/request"
        const val REQUEST_FORM_CATEGORY_URL = "api/v1/request-category"
        const val REQUEST_FORM_STATUS_LOG_URL = "api/v1/request-status-log"

        /*** REMOTE VARIABLE */
        const val DESCRIPTION = "description"
        const val DETAIL = "detail"
        const val NOTE = "note"
        const val STATUS = "status"
        const val COMPLAIN = "complain"
        const val COMPLAIN_STATUS_LOG = "complainStatusLog"
        const val AMOUNT = "amount"
        const val PRICE = "price"
        const val IS_UNIT = "isUnit"
        const val IS_AVAILABLE = "isAvailable"
        const val PHOTOS = "photos"
        const val IS_FAVOURITE = "isFavourite"
        const val RATE_SCORE = "rateScore"  // Facility Rate Score
        const val RATE_SUM = "rateSum"
        const val EMBEDDED = "_embedded"
        const val ADS_EMBEDDED_KEY = "ad"
        const val PUBLISHED_AT = "publishedAt"
        /**
         * PHOTO_1 to PHOTO_4 give four fixed numbered keys, alongside the unnumbered PHOTO.
         */
        const val PHOTO_1 = "photo1"
        const val PHOTO_2 = "photo2"
        const val PHOTO_3 = "photo3"
        const val PHOTO_4 = "photo4"
        const val PHOTO = "photo"
        const val REQUEST = "request"
        const val REQUEST_CATEGORY = "requestCategory"
        const val REQUESTED_BY = "requestedBy"
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"
        const val REQUEST_STATUS_LOG = "requestStatusLog"

        const val NUMBER_OF_PEOPLE = "numberOfPeople"
        /**
         * The value is "facilityBookingStatus", not "bookingStatus"; the string, not the
         * constant's name, is what has to match.
         */
        const val BOOKING_STATUS = "facilityBookingStatus"

        const val VISITOR = "visitor"
        const val NEW_VISITOR = "newVisitor"
        const val VISITOR_STATUS = "visitorStatus"
        const val VISITOR_STATUS_LOG = "visitorStatusLog"
        const val VISITOR_TYPE = "visitorType"
        const val IDENTITY_TYPE = "identityType"
        const val IDENTITY_NUMBER = "identityNumber"
        /**
         * PLATE_NUMBER and VEHICLE_PLAT_NUMBER are distinct keys, "plateNumber" and
         * "vehiclePlateNumber".
         */
        const val PLATE_NUMBER = "plateNumber"
        const val VARIANT_BRAND = "variantBrand"
        const val VEHICLE_COLOR = "vehicleColor"
        const val VEHICLE_PLAT_NUMBER = "vehiclePlateNumber"
        const val VEHICLE_TYPE = "vehicleType"
        const val USER_VEHICLE = "userVehicle"
        const val PURPOSE = "purpose"
        const val PLACE = "place"
        const val PERIOD = "period"
        const val PERIOD_TEXT = "periodText"
        const val LONGITUDE = "longitude"
        const val LATITUDE = "latitude"
        const val COMPLAIN_CATEGORY = "complainCategory"
        const val REQUEST_NUMBER = "requestNumber"
        const val REQUEST_TYPE = "requestType"
        const val REQUEST_CHARGE = "requestCharge"
        const val REQUEST_CHARGE_STATUS = "requestChargeStatus"
        const val REQUEST_STATUS = "requestStatus"

        const val PAYMENT_METHOD_ACCOUNT = "paymentMethodAccount"
        const val PAYMENT_TYPE = "paymentType"
        const val PROVIDER_NAME = "providerName"

        const val COMPLAIN_STATUS = "complainStatus"
        const val COMPLAIN_RESPONSE = "complainResponse"

        const val PAID_DATE = "paidDate"
        const val DUE_DATE = "dueDate"
        const val SUBTOTAL = "subtotal"
        const val TAX = "tax"
        const val DEPOSIT = "deposit"
        const val DISCOUNT = "discount"
        const val BALANCE = "balance"
        const val QR_CODE = "qrCode"

        const val PAYMENT_METHOD = "paymentMethod"
        const val UNIT = "unit"
        const val TENANT = "tenant"
        const val EMAIL_ADDRESS = "emailAddress"
        const val CLOSED_TIME = "closedTime"
        const val OPEN_TIME = "openTime"
        const val IS_AVAILABLE_ON_HOLIDAY = "isAvailableOnHoliday"
        const val BILLING_CYCLE = "billingCycle"
        const val BILLING_FLAG = "billingFlag"
        const val BILLING_STATUS = "billingStatus"
        const val CITY = "city"
        const val POSTAL_CODE = "postalCode"
        const val ADDRESS = "address"
        const val PHONE = "phone"
        /**
         * The key is the longer "isAllowNotification", not the constant's shortened name.
         */
        const val IS_ALLOW_NOTIFY = "isAllowNotification"
        const val IS_PUBLISHED = "isPublished"
        const val IS_BLOCKED = "isBlocked"
        const val LOGO = "logo"
        const val BILLING = "billing"

        /** LOCATION */
        const val LOCATION_GROUP = "locationGroup"
        const val GUARD_CALL_CENTRE = "guardCallCentre"
        const val UNIT_NUMBER = "unitNumber"
        const val ISSUED_BY = "issuedBy"
        const val ISSUED_TO = "issuedTo"
        const val DOB = "dob"
        const val ZIP_CODE = "zipCode"
        const val COLOR = "color"
        const val BRAND = "brand"
        const val YEAR = "year"
        const val ENGINE = "engine"
        const val FUEL = "fuel"
        const val TRANSMISSION = "transmission"
        const val NATIONALITY = "nationality"
        const val ROLE = "role"
        const val CREATED_BY = "createdBy"
        const val STATE = "state"
        const val GENDER = "gender"
        const val VISITOR_FAVOURITE = "visitorFavourite"
        const val MOBILE = "mobile"
        const val IS_ACTIVE = "isActive"
        const val GENIE_MODULE = "genieModule"
        const val UNIT_LABEL = "unitLabel"
        /**
         * Snake_case, like the paging keys, rather than camelCase.
         */
        const val VALIDATION_MESSAGES = "validation_messages"
        const val RELATION = "relation"
        const val PARENT = "parent"

        /** FIREBASE TOPIC */
        const val FIREBASE_ID = "firebaseId"

        /** ICON */
        const val ICON = "icon"
        const val ICON_LARGE = "iconLarge"
        const val ICON_MEDIUM = "iconMedium"
        const val ICON_SMALL = "iconSmall"
        const val SUB = "sub"

        /** FCM PUSH NOTIFICATION  */
        const val FCM_BROADCAST_TOPIC = "fcmBroadcastTopic"

        const val ANDROID_LAST_STATE = "androidLastState"

        const val ANDROID_LAST_PARAM = "androidLastParam"

        // Device Id
        const val ANDROID_DEVICE_ID = "androidDeviceId"

        /**
         * Begins with a capital letter, unlike ANDROID_DEVICE_ID's "androidDeviceId". JSON keys
         * are case-sensitive, so "deviceId" would not match it.
         */
        const val BODY_DEVICE_ID = "DeviceId"

        // Status Work in Progress
        const val WORK_IN_PROGRESS_CODE = "work-is-in-progress"

        /** SERVICES API */
        const val QUANTITY = "quantity"

        const val SERVICES = "services"
        const val SERVICE_NAME = "serviceName"
        const val SERVICE_ICON = "serviceIcon"
        const val ITEM = "item"
        const val EXTRA_ITEM = "extraItem"
        const val ORDER = "order"
        const val ORDER_NUMBER = "orderNumber"
        const val ORDER_STATUS = "orderStatus"
        const val SERVICE_ORDER = "serviceOrder"
        const val SERVICE_ORDER_ITEM = "serviceOrderItem"
        const val SERVICE_ORDER_REVIEW = "serviceOrderReview"
        const val SERVICE_ORDER_STATUS = "serviceOrderStatus"
        const val SERVICE_PROVIDER = "serviceProvider"
        const val SERVICE_PROVIDER_ITEM = "serviceProviderItem"
        const val SERVICE_PROVIDER_REVIEW = "serviceProviderReview"
        const val TIME_SPENT_MINUTES = "timeSpentMinutes"

        /** Parameter send to response body */
        const val BODY = "body"
        const val TITLE = "title"
        /**
         * Holds the fixed text "Testing", whereas BODY and TITLE are key names.
         */
        const val BODY_PARAM = "Testing"

    }
}
