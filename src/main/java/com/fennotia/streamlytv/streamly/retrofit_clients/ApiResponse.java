/*
 * Holds the outcome of an API call, either a payload with its response code or a Throwable, built
 * through the success and error factories; the success path always leaves error null.
 */
package com.fennotia.streamlytv.streamly.retrofit_clients;

/*
 * Common class used by API responses.
 */
public class ApiResponse<T> {
    private final T apiResponse;
    private final Throwable error;
    /**
     * Not final because the error constructor never assigns it, so failed responses report 0.
     */
    private int responseCode;
    public ApiResponse(T apiResponse, int rCode) {
        this.apiResponse = apiResponse;
        this.error = null;
        this.responseCode = rCode;
    }
    public ApiResponse(Throwable error) {
        this.apiResponse = null;
        this.error = error;
    }
    public static <T> ApiResponse<T> success(T data, int responseCode) {
        return new ApiResponse<>(data, responseCode);
    }
    public static <T> ApiResponse<T> error(Throwable error) {
        return new ApiResponse<>(error);
    }
    public T getApiResponse() {
        return apiResponse;
    }

    public Throwable getError() {
        return error;
    }

    public int getResponseCode() {
        return  responseCode;
    }

}
