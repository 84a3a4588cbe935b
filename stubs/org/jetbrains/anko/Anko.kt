// Stand-in for the parts of Anko (org.jetbrains.anko) that this app calls; Anko is not served by
// the registries this build reaches. Plain wrappers over the Android framework.
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.view.View

class AlertBuilder(context: Context) {
    val builder: AlertDialog.Builder = AlertDialog.Builder(context)

    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialogInterface, _ -> onClicked(dialogInterface) }
    }

    fun show(): AlertDialog = builder.show()
}

fun Context.alert(message: CharSequence, title: CharSequence? = null, init: (AlertBuilder.() -> Unit)? = null): AlertBuilder {
    val alertBuilder = AlertBuilder(this)
    alertBuilder.builder.setMessage(message)
    title?.let { alertBuilder.builder.setTitle(it) }
    init?.invoke(alertBuilder)
    return alertBuilder
}

/** Builds the dialog; the caller shows it. */
fun Context.progressDialog(message: CharSequence? = null, title: CharSequence? = null): ProgressDialog {
    // Anko's progressDialog shows the dialog at once, with a horizontal bar.
    val dialog = ProgressDialog(this)
    dialog.setMessage(message)
    dialog.setTitle(title)
    return dialog
}

inline fun <reified T : View> Activity.find(id: Int): T = findViewById<T>(id)!!

inline fun <reified T : View> View.find(id: Int): T = findViewById<T>(id)!!
