/*
 * Turns a failed Retrofit response's error body into an ApiError, using the converter from the
 * shared ApiClient retrofit instance. If the conversion throws, an empty ApiError is returned
 * instead of the exception.
 */
package com.fennotia.streamlytv.streamly.utilities;

import com.fennotia.streamlytv.streamly.retrofit_clients.ApiClient;

import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class ErrorUtils {
    public static ApiError parseError(Response<?> response) {
        Converter<ResponseBody, ApiError> converter =
                ApiClient.retrofit.responseBodyConverter(ApiError.class, new Annotation[0]);

        ApiError error;
        try {
            error = converter.convert(response.errorBody());
        } catch (Exception e) {
            return new ApiError();
        }
        return error;
    }
}
