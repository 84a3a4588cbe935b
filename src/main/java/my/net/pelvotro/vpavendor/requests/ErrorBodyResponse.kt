package my.net.pelvotro.vpavendor.requests

import com.google.gson.annotations.SerializedName

/**
 * Error body of a failed request; either field is null when the server leaves it out.
 */
class ErrorBodyResponse {
    @SerializedName("detail")
    var detail: String? = null

    @SerializedName("status")
    var status: Int? = null
}
