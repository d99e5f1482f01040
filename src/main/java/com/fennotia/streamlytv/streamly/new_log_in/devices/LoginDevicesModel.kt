/*
 * Wraps the device list with a message, code and success flag; only the list lacks a default.
 */
package com.fennotia.streamlytv.streamly.new_log_in.devices

data class LoginDevicesModel(
    val loggedindeviceinfolist: Loggedindeviceinfolist?,
    val message: String?="",
    val response_code: Int?=0,
    val success: Boolean?=false
)
