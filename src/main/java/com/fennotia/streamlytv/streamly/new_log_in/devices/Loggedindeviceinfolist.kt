/*
 * Wraps the Data entries with a message and a separately stored device count.
 */
package com.fennotia.streamlytv.streamly.new_log_in.devices

import java.io.Serializable

data class Loggedindeviceinfolist(
    val data:List<Data>?=null,
    val message: String?="",
    val numofdevice: Int?=0
):Serializable
