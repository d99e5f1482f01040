package com.fennotia.streamlytv.streamly.log_in;

/**
 * Gson model of the personal device name response. The caller reads only the HTTP status, so no
 * field of the body is mapped.
 */
public class PersonalDeviceNameDataModel {
}
