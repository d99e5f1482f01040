/*
 * Gson-mapped model holding the JSON "visible" flag, defaulting to false.
 */
package com.fennotia.streamlytv.streamly.log_in

import com.google.gson.annotations.SerializedName

data class QrVisibility(
    @SerializedName("visible") var visible: Boolean = false
)
