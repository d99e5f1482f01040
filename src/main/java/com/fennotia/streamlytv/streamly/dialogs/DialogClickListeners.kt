/*
 * Callbacks for CommonDialog's two buttons, yes and no.
 */
package com.fennotia.streamlytv.streamly.dialogs

interface DialogClickListeners {
    fun positive()
    fun negative()
}
