/*
 * Callback contract for a finished request: one method receives the Retrofit response and an API
 * tag, the other the failure's throwable.
 */
package com.fennotia.streamlytv.streamly.services

import okhttp3.ResponseBody
import retrofit2.Response

interface NetworkCallResponse {
    fun networkCallResponse(result: Boolean, apiTag: String, responseBody: Response<ResponseBody>)
    fun networkFailureResponse(result: Boolean, apiTag: String, throwable: Throwable)
}
