/*
 * Describes the JSON of an IP lookup for Gson: keys such as zip, lat and lon map onto differently
 * named properties, and error and reason describe a failed lookup.
 */
package com.fennotia.streamlytv.streamly.playervideo.ip

import com.google.gson.annotations.SerializedName

class IpDataModel(
    @SerializedName("ip") val ip: String,
    @SerializedName("country") val country: String,
    @SerializedName("zip") val postal: String,
    @SerializedName("utc_offset") val utc_offset: String,
    @SerializedName("lat") val latitude: Double,
    @SerializedName("lon") val longitude: Double,
    @SerializedName("error") var error: Boolean = false,
    @SerializedName("reason") var reason: String = ""
)
