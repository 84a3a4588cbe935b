package my.net.pelvotro.vpavendor.entities

/**
 * Title and message of a dialog made from a failure.
 */
class DialogContent {
    var title: String? = null
    var message: String? = null
}
