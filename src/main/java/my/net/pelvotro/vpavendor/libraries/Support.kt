/*
 * Support's companion object holds stateless helpers used across the app: shared-preference
 * strings, network checks, error-to-message mapping for Retrofit failures, Realm storage of the
 * single Auth record, date parsing and formatting in the user's timezone, status-to-colour lookup,
 * bitmap downscaling, URL filename extraction, raw JSON resource reading, runtime permission
 * prompts and multipart image parts. Errors pass from a throwable through getErrorResponse, which
 * parses the HTTP error body as JSON, into getThrowableMessage or handleErrors. handleErrors then
 * maps the status code through getErrorCodes to a title. Every date helper except
 * dateToStringWithoutTimezone calls getUserTimezone, which opens and closes the default Realm on
 * each call to read the Me record. The three preference helpers use the same preferences file
 * name, so keys written by writeString are read and removed by the other two.
 */
package my.net.pelvotro.vpavendor.libraries

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.os.Environment
import android.provider.Settings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.PermissionListener
import io.realm.Realm
import my.net.pelvotro.vpavendor.R
import my.net.pelvotro.vpavendor.entities.Auth
import my.net.pelvotro.vpavendor.entities.DialogContent
import my.net.pelvotro.vpavendor.entities.Me
import my.net.pelvotro.vpavendor.requests.ErrorBodyResponse
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.HttpException
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.TimeZone
import kotlin.math.max

class Support {

    /**
     * Selects which Const status-colour table getStatusColor matches the status text against; each
     * constant has its own branch there.
     */
    enum class STATUS_COLOR() {
        BASIC,
        BOOKING,
        NOTIFICATIONS,
        VISITOR,
        PANIC,
        BILLING,
        FORMS,
        CHARGE,
        ORDER
    }

    companion object {

        /**
         * Returns true only when an active network exists and reports itself both available and
         * connected. When there is no active network, activeNetworkInfo is null and the result is
         * false.
         */
        fun isNetworkConnected(context: Context) : Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetworkInfo
            return network != null && network.isAvailable && network.isConnected
        }

        /**
         * apply() commits to memory at once and writes to disk in the background, so a following
         * getString sees the new value even before the write has finished.
         */
        fun writeString(context: Context, key: String, value: String) {
            context.getSharedPreferences("my.net.pelvotro.preferences.shared" , Context.MODE_PRIVATE).edit().putString(key, value).apply()
        }

        /**
         * Returns the given default when the key is absent. Because that default may itself be
         * null, the result is nullable.
         */
        fun getString(context: Context, key: String, default: String?) : String? {
           return context.getSharedPreferences("my.net.pelvotro.preferences.shared", Context.MODE_PRIVATE).getString(key, default)
        }

        fun removeString(context: Context, key: String) {
            context.getSharedPreferences("my.net.pelvotro.preferences.shared", Context.MODE_PRIVATE).edit().remove(key).apply()
        }

        /**
         * Only four Const.Message cases have text. Any other case gives an empty string, so
         * callers must not assume the result is non-empty.
         */
        fun getMessage(context: Context, type: Const.Message) : String {
            return when(type) {
                Const.Message.NO_INTERNET -> context.getString(R.string.no_internet_connection)
                Const.Message.UNKNOWN_ERROR -> context.getString(R.string.unknown_error)
                Const.Message.CANNOT_EMPTY_USER_PASS -> context.getString(R.string.empty_userid_password)
                Const.Message.USER_DATA_NOT_FOUND -> context.getString(R.string.user_not_found)
                else -> ""
            }
        }

        /**
         * Prefers the server's "detail" field for HTTP errors and otherwise uses the throwable's
         * own message, also when the error body is not JSON. The default is used only when both
         * are null.
         */
        fun getThrowableMessage(throwable: Throwable, default: String) : String {
            var message: String? = throwable.localizedMessage
            // An error body stream can be read only once, so it must not be consumed before this
            // point. getErrorResponse gives null for anything but a readable HTTP error body.
            val errorResponse = getErrorResponse(throwable)
            if (errorResponse != null) {
                message = errorResponse.detail
            }
            return if (message != null) message else default
        }

        /**
         * Keeps at most one Auth row. Existing rows are deleted and the new one is inserted inside
         * the same transaction. insertDate is stamped with the current time only when the caller
         * left it null, so a preset value is kept.
         */
        fun saveOauth(auth: Auth) {
            if (auth.insertDate == null) {
                auth.insertDate = System.currentTimeMillis()
            }
            val realmDb = Realm.getDefaultInstance()
            // The results are read on realmDb before the transaction and deleted inside it on the
            // same instance; deleteAllFromRealm is only allowed within a write transaction.
            val existOauth = realmDb.where(Auth::class.java).findAll()
            realmDb.executeTransaction(object : Realm.Transaction {
                override fun execute(realm: Realm?) {
                    if(existOauth.size > 0) {
                        existOauth.deleteAllFromRealm()
                    }
                    realm?.insert(auth)
                }
            })
            // Closing balances the getDefaultInstance call above, so each call opens and releases
            // its own Realm instance.
            realmDb.close()
        }

        /**
         * Starts from the internal cache path and switches to the external cache directory when
         * external storage is mounted or not removable, and externalCacheDir is not null.
         */
        fun getCacheDir(context: Context) : String {
            var cachePath = context.cacheDir.path
            if(Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                if(context.externalCacheDir != null) {
                    cachePath = context.externalCacheDir?.path
                }
            }
            return cachePath!!
        }

        /**
         * Returns null in three cases: the error is not an HttpException, the error body is
         * absent, or parsing throws. A parse exception is printed and swallowed, never rethrown.
         * Gson gives null for an empty body string, which also ends as null.
         */
        private fun getErrorResponse(error: Throwable) : ErrorBodyResponse? {
            var errorResponse: ErrorBodyResponse? = null
            if (error is HttpException) {
                val body = error.response().errorBody()
                try {
                    errorResponse = body?.let {
                        Gson().fromJson(body.string(), ErrorBodyResponse::class.java)
                    }
                } catch (e : Exception) {
                    e.printStackTrace()
                }
            }
            return errorResponse
        }

        /**
         * Builds the title and message for an error dialog. For an HttpException the message comes
         * from the body's detail and the title from its status. For example, a 404 whose body
         * holds detail "x" and status 404 gives title "404 Not Found" and message "x". An
         * unparsable body gives the generic message and, with status null, the title "Invalid
         * session".
         */
        fun handleErrors(e: Throwable) : DialogContent {
            val error = DialogContent()
            if (e is HttpException) {
                val response = getErrorResponse(e)
                error.message = response?.detail ?: "Request failed. Please try again."
                error.title = getErrorCodes(response?.status)
            } else if (e is SocketTimeoutException) {
                error.title = "Connection Time Out"
                error.message = "Timed out trying to connect to server, please try again later."
            } else if (e is IOException) {
                error.title = "Connection Error"
                error.message = "Please check your internet connection or building manager name and try again."
            } else if(e is UnknownHostException) {
                error.title = "Connection Failed"
                error.message = "Network changed. Please try again."
            } else {
                error.title = "Unknown error"
                error.message = "Unknown error has been occurred."
            }
            return error
        }

        /**
         * A listed code gives the number followed by its reason text, so 429 becomes "429 Too many
         * requests". A null code turns into the string "null" through toString and maps to
         * "Invalid session". An unlisted code such as 499 gives just "499".
         */
        fun getErrorCodes(code: Int?) : String {
            return when (code) {
                400 -> "$code Bad Request"
                401 -> "$code Unauthorized"
                402 -> "$code Payment Required"
                403 -> "$code Forbidden"
                404 -> "$code Not Found"
                405 -> "$code Method not allowed"
                406 -> "$code Not Acceptable"
                407 -> "$code Proxy Authentication Required"
                408 -> "$code Request Timeout"
                409 -> "$code Conflict"
                410 -> "$code Gone"
                411 -> "$code Length Required"
                412 -> "$code Precondition Failed"
                413 -> "$code Payload too large"
                414 -> "$code URI too long"
                415 -> "$code Unsupported media type"
                416 -> "$code Range not satisfiable"
                417 -> "$code Expectation failed"
                421 -> "$code Misdirected Request"
                422 -> "$code Unprocessable entity"
                423 -> "$code Locked"
                424 -> "$code Failed Dependency"
                426 -> "$code Upgrade Required"
                428 -> "$code Precondition required"
                429 -> "$code Too many requests"
                431 -> "$code Request header field too large"
                451 -> "$code Unavailable for legal reasons"
                500 -> "$code Internal server error"
                501 -> "$code Not implemented"
                502 -> "$code Bad gateway"
                503 -> "$code Service Unavailable"
                504 -> "$code Gateway Timeout"
                505 -> "$code HTTP version not supported"
                506 -> "$code Variant also negotiates"
                507 -> "$code Insufficient storage"
                508 -> "$code Loop detected"
                510 -> "$code Not extended"
                511 -> "$code Network authentication required"
                else -> if (code.toString() == "null") "Invalid session" else code.toString()
            }
        }

        /**
         * The ZZ pattern parses a numeric offset such as +0800 after the seconds, and that offset
         * fixes the instant. parse throws ParseException instead of returning null when the text
         * does not match.
         */
        fun stringToDateISO(dateString: String): Date? {
            // TimeZone.getTimeZone falls back to GMT for an ID it does not recognise, so a bad
            // stored timezone silently becomes GMT.
            val userTimeZone = TimeZone.getTimeZone(getUserTimezone())
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ", Locale.US)
            dateFormat.timeZone = userTimeZone
            return dateFormat.parse(dateString)
        }

        /**
         * The pattern has no offset, so the text is read as wall-clock time in the user's
         * timezone. parse(String) reads from the start and ignores any trailing text, such as
         * fractional seconds.
         */
        fun stringToDate(dateString: String): Date? {
            val userTimeZone = TimeZone.getTimeZone(getUserTimezone())
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            dateFormat.timeZone = userTimeZone
            return dateFormat.parse(dateString)
        }

        /**
         * Reads the timeZone of the first Me row. If there is no Me row, or its timeZone is null,
         * the fixed fallback ID is used. Each call opens and closes a Realm instance.
         */
        fun getUserTimezone(): String {
            val realmDb = Realm.getDefaultInstance()
            val timeZone = realmDb.where(Me::class.java).findFirst()?.timeZone
            realmDb.close()
            return timeZone ?: "Asia/Kuala_Lumpur"
        }


        /**
         * Formats in the user's timezone, so the same Date can show a different clock time than
         * the device's local zone would give.
         */
        fun dateToString(date: Date?, format: String) : String {
            val sdf = SimpleDateFormat(format, Locale.US)
            val userTimeZone = TimeZone.getTimeZone(getUserTimezone())
            sdf.timeZone = userTimeZone
            return sdf.format(date)
        }

        /**
         * No timezone is set on the formatter, so the device's default timezone applies.
         */
        fun dateToStringWithoutTimezone(date: Date?, format: String) : String {
            val sdf = SimpleDateFormat(format, Locale.US)
            return sdf.format(date)
        }

        /**
         * A missing or empty system date format falls back to the fixed month-name pattern.
         */
        fun getDeviceDateFormat(context: Context?) : String {
            var format = Settings.System.getString(context?.contentResolver, Settings.System.DATE_FORMAT)
            if(format == "") {
                format = "MMMM dd, yyyy"
            }
            return format ?: "MMMM dd, yyyy"
        }

        /**
         * Only the exact setting "12" gives the 12-hour pattern. Anything else, including null,
         * gives "k:mm", whose hours run 1 to 24, so midnight shows as 24:00.
         */
        fun getDeviceTimeFormat(context: Context?) : String {
            val format = Settings.System.getString(context?.contentResolver, Settings.System.TIME_12_24)
            return if(format != null && format == "12") "h:mm a" else "k:mm"
        }

        /**
         * The delimiter is wrapped in single quotes so SimpleDateFormat prints it literally. For
         * example, " at " with the default date and 24-hour time gives "MMMM dd, yyyy' at 'k:mm".
         */
        fun getDeviceDateTimeFormat(context: Context?, delimiter: String) : String {
            return getDeviceDateFormat(context) + "'" +delimiter + "'" + getDeviceTimeFormat(context)
        }

        fun getStatusColor(status: String, type: STATUS_COLOR) : String  {
            // Normalises the text to an enum-style name: " in progress " becomes "IN_PROGRESS",
            // which then matches Const.StatusColorBasic.IN_PROGRESS.name.
            val trimStatus = status.trim().toUpperCase().replace("\\s+".toRegex(), "_")
            // Each branch compares the normalised text with the names of one Const enum and
            // returns that entry's colour value. Unmatched text gives "#000000" in every branch
            // except FORMS.
            when(type) {
                STATUS_COLOR.BASIC -> {
                    return if(trimStatus == Const.StatusColorBasic.IN_PROGRESS.name) Const.StatusColorBasic.IN_PROGRESS.value
                    else if (trimStatus == Const.StatusColorBasic.PENDING.name) Const.StatusColorBasic.PENDING.value
                    else if (trimStatus == Const.StatusColorBasic.RESOLVED.name) Const.StatusColorBasic.RESOLVED.value
                    else "#000000"
                }
                STATUS_COLOR.BOOKING -> {
                    return if(trimStatus == Const.StatusColorBooking.REQUESTED.name) Const.StatusColorBooking.REQUESTED.value
                    else if (trimStatus == Const.StatusColorBooking.CHECK_IN.name) Const.StatusColorBooking.CHECK_IN.value
                    else if (trimStatus == Const.StatusColorBooking.CHECK_OUT.name) Const.StatusColorBooking.CHECK_OUT.value
                    else if (trimStatus == Const.StatusColorBooking.APPROVED.name) Const.StatusColorBooking.APPROVED.value
                    else if (trimStatus == Const.StatusColorBooking.REJECTED.name) Const.StatusColorBooking.REJECTED.value
                    else if (trimStatus == Const.StatusColorBooking.CANCELLED.name) Const.StatusColorBooking.CANCELLED.value
                    else "#000000"
                }
                STATUS_COLOR.NOTIFICATIONS -> {
                    return if(trimStatus == Const.StatusColorNotif.COMPLAIN.name) Const.StatusColorNotif.COMPLAIN.value
                    else if (trimStatus == Const.StatusColorNotif.VISITOR.name) Const.StatusColorNotif.VISITOR.value
                    else if (trimStatus == Const.StatusColorNotif.FACILITY.name) Const.StatusColorNotif.FACILITY.value
                    else if (trimStatus == Const.StatusColorNotif.BROADCAST_MESSAGE.name) Const.StatusColorNotif.BROADCAST_MESSAGE.value
                    else if (trimStatus == Const.StatusColorNotif.PANIC.name) Const.StatusColorNotif.PANIC.value
                    else if (trimStatus == Const.StatusColorNotif.REQUEST.name) Const.StatusColorNotif.REQUEST.value
                    else if (trimStatus == Const.StatusColorNotif.TASK.name) Const.StatusColorNotif.TASK.value
                    else "#000000"
                }
                STATUS_COLOR.VISITOR -> {
                    return if(trimStatus == Const.StatusColorVisitor.CHECK_IN.name) Const.StatusColorVisitor.CHECK_IN.value
                    else if (trimStatus == Const.StatusColorVisitor.CHECK_OUT.name) Const.StatusColorVisitor.CHECK_OUT.value
                    else if (trimStatus == Const.StatusColorVisitor.REGISTERED.name) Const.StatusColorVisitor.REGISTERED.value
                    else "#000000"
                }
                STATUS_COLOR.PANIC -> {
                    return if(trimStatus == Const.StatusColorPanic.TRIGGERED.name) Const.StatusColorPanic.TRIGGERED.value
                    else if (trimStatus == Const.StatusColorPanic.VISITED.name) Const.StatusColorPanic.VISITED.value
                    else if (trimStatus == Const.StatusColorPanic.RESOLVED.name) Const.StatusColorPanic.RESOLVED.value
                    else "#000000"
                }
                STATUS_COLOR.BILLING -> {
                    return if(trimStatus == Const.StatusColorBilling.NEW.name) Const.StatusColorBilling.NEW.value
                    else if (trimStatus == Const.StatusColorBilling.PAID.name) Const.StatusColorBilling.PAID.value
                    else if (trimStatus == Const.StatusColorBilling.PENDING.name) Const.StatusColorBilling.PENDING.value
                    else if (trimStatus == Const.StatusColorBilling.CANCELLED.name) Const.StatusColorBilling.CANCELLED.value
                    else if (trimStatus == Const.StatusColorBilling.REFUNDED.name) Const.StatusColorBilling.REFUNDED.value
                    else "#000000"
                }
                // FORMS is the one table whose fallback comes from Const
                // (StatusColorForms.DEFAULT) instead of the literal black.
                STATUS_COLOR.FORMS -> {
                    return if(trimStatus == Const.StatusColorForms.APPROVED.name) Const.StatusColorForms.APPROVED.value
                    else if (trimStatus == Const.StatusColorForms.PENDING.name) Const.StatusColorForms.PENDING.value
                    else if (trimStatus == Const.StatusColorForms.REJECTED.name) Const.StatusColorForms.REJECTED.value
                    else if (trimStatus == Const.StatusColorForms.IN_PROGRESS.name) Const.StatusColorForms.IN_PROGRESS.value
                    else if (trimStatus == Const.StatusColorForms.PAYMENT_REQUEST.name) Const.StatusColorForms.PAYMENT_REQUEST.value
                    else if (trimStatus == Const.StatusColorForms.CLOSED.name) Const.StatusColorForms.CLOSED.value
                    else Const.StatusColorForms.DEFAULT.value
                }
                STATUS_COLOR.CHARGE -> {
                    return if(trimStatus == Const.StatusColorCharge.NEW.name) Const.StatusColorCharge.NEW.value
                    else if (trimStatus == Const.StatusColorCharge.PENDING.name) Const.StatusColorCharge.PENDING.value
                    else if (trimStatus == Const.StatusColorCharge.PAID.name) Const.StatusColorCharge.PAID.value
                    else "#000000"
                }
                STATUS_COLOR.ORDER -> {
                    return if(trimStatus == Const.StatusColorOrder.REG.name) Const.StatusColorOrder.REG.value
                    else if (trimStatus == Const.StatusColorOrder.DONE.name) Const.StatusColorOrder.DONE.value
                    else if (trimStatus == Const.StatusColorOrder.START.name) Const.StatusColorOrder.START.value
                    else if (trimStatus == Const.StatusColorOrder.PARTS.name) Const.StatusColorOrder.PARTS.value
                    else if (trimStatus == Const.StatusColorOrder.WASH.name) Const.StatusColorOrder.WASH.value
                    else if (trimStatus == Const.StatusColorOrder.CANCELLED.name) Const.StatusColorOrder.CANCELLED.value
                    else "#000000"
                }
            }

           return "#000000"
        }

        /**
         * Each character is drawn on its own and uniformly from the 62 letters and digits. A
         * length of zero or less makes the loop range empty and gives an empty string.
         */
        fun generateRandomString(length: Int) : String {
            val chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
            val rand = Random()
            val out = StringBuilder()
            for (i in 0 until length) {
                out.append(chars[rand.nextInt(chars.length)])
            }
            return out.toString()
        }

        /**
         * Integer division, rounded up, picks one whole-number divisor for both sides, so the
         * aspect ratio is kept and both sides end within maxSize. For example, 4000x3000 with
         * maxSize 1000 gives ratio max(3, 4) = 4 and a 1000x750 result; 1500x1000 gives ratio 2
         * and 750x500. A bitmap already within maxSize is returned as the same instance, not a copy.
         */
        fun rescaleBitmap(bitmap: Bitmap, maxSize: Int) : Bitmap {
            if(bitmap.height > maxSize || bitmap.width > maxSize) {
                // A side only just over the limit still forces a whole-number divisor. For
                // example, 1001x1000 with maxSize 1000 gives ratio max(1, 2) = 2 and a 500x500
                // result.
                val ratio = max((bitmap.height + maxSize - 1) / maxSize, (bitmap.width + maxSize - 1) / maxSize)
                // Integer division floors both sides, and filter false scales without bilinear
                // filtering.
                return Bitmap.createScaledBitmap(bitmap, bitmap.width / ratio, bitmap.height / ratio, false)
            } else {
                return bitmap
            }
        }

        /**
         * Returns null when the URL cannot be parsed or when it ends with its own host (compared
         * ignoring case), meaning it has no path. Otherwise it returns the last path segment,
         * which is empty when the path ends in '/'.
         */
        fun getFilenameFromStringUrl(url: String) : String? {
            try {
                val currentHostname = URL(url).host
                if (currentHostname.isNotEmpty() && url.endsWith(currentHostname, true)) {
                    return null
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }

            val length = url.length
            var firstQMPos = url.indexOf("?")
            if (firstQMPos == -1) {
                firstQMPos = length
            }
            var firstHashPos = url.indexOf("#")
            if (firstHashPos == -1) {
                firstHashPos = length
            }
            // Whichever of '?' or '#' comes first ends the name. A path ending in /img/photo.jpg
            // followed by ?size=2#top ends at the '?' and gives "photo.jpg".
            val endIndex = kotlin.math.min(firstQMPos, firstHashPos)
            // The name starts after the last '/' of the path; the query and fragment may hold more.
            val startIndex = url.lastIndexOf("/", endIndex) + 1
            return url.substring(startIndex, endIndex)
        }

        /**
         * The raw resource must hold one JSON object of string values. The keys are dropped and
         * only the values are returned, in the order of Gson's map, which keeps the file's order.
         * The use call closes the resource stream after reading.
         */
        fun getStringArrayFromJsonFile(context: Context, jsonFile: Int) : Array<String?>{
            val gson = Gson()
            val inputStream = context.resources.openRawResource(jsonFile)
            val json = inputStream.bufferedReader().use { it.readText() }
            val valuesByKey: Map<String, String> = gson.fromJson(json, object : TypeToken<Map<String, String>>(){}.type)

            var i = 0
            // The array is sized to the map, so every slot is filled. A slot is null only if the
            // JSON value was null.
            val values = arrayOfNulls<String>(valuesByKey.size)
            for (entry in valuesByKey.entries) {
                values[i] = entry.value
                i++
            }

            return values
        }

        /**
         * Asks for all four permissions in one Dexter check. The listener's callbacks are all
         * empty, so the caller is not told whether any permission was granted or denied. check()
         * prompts only for permissions not yet granted.
         */
        fun checkRuntimePermissions(activity: Activity) {
            Dexter.withActivity(activity)
                .withPermissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.INTERNET,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(object : PermissionListener, MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {}
                    override fun onPermissionRationaleShouldBeShown(
                        permissions: MutableList<PermissionRequest>?,
                        token: PermissionToken?
                    ) {}
                    override fun onPermissionGranted(response: PermissionGrantedResponse?) {}
                    override fun onPermissionDenied(response: PermissionDeniedResponse?) {}
                    override fun onPermissionRationaleShouldBeShown(
                        permission: PermissionRequest?,
                        token: PermissionToken?
                    ) {}
                })
                .check()
        }

        /**
         * Returns null when no file exists at the path. Otherwise the part uses the file's own
         * name and is always labelled image/jpeg, whatever the real content. The file is read when
         * the request body is written, not here.
         */
        fun requestPartImage(fieldName: String, absolutePath: String) : MultipartBody.Part? {
            var body: MultipartBody.Part? = null
            val imageFile = File(absolutePath)
            if(imageFile.exists()) {
                val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), imageFile)
                body = MultipartBody.Part.createFormData(fieldName, imageFile.name, requestBody)
            }
            return body
        }

    }

}
