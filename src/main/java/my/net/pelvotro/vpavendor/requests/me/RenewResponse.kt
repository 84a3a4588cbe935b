/*
 * Gson target for the renew-qr-code reply, holding the new qrCode string or null.
 */
package my.net.pelvotro.vpavendor.requests.me

import com.google.gson.annotations.SerializedName

class RenewResponse{
    @SerializedName("qrCode")
    var qrCode:String? = null
}
