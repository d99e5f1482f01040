/*
 * Single callback fired when CommonDialogZipCode's button is pressed.
 */
package com.fennotia.streamlytv.streamly.dialogs

interface DialogZipCodeClickListeners {
    fun ok()
}
