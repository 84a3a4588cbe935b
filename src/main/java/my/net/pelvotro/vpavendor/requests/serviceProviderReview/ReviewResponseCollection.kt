package my.net.pelvotro.vpavendor.requests.serviceProviderReview

import com.google.gson.annotations.SerializedName

/**
 * One page of a provider's reviews; page counts from 1 and pageCount is the number of pages.
 */
class ReviewResponseCollection {
    @SerializedName("_embedded")
    var embedded: ReviewEmbedded? = null

    @SerializedName("page")
    var page: Int = 0

    @SerializedName("page_count")
    var pageCount: Int = 0
}
