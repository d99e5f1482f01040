/*
 * Tests ErrorUtils.parseError on live server responses: a wrong passcode returns 404 with the
 * message "Invalid passcode", and a support-numbers response without an error body yields a null
 * message.
 */
package com.fennotia.streamlytv.streamly.utilities;

import static org.junit.Assert.*;

import com.fennotia.streamlytv.streamly.ScreenTestBase;

import org.junit.Test;

import retrofit2.Response;

public class ErrorUtilsTest extends ScreenTestBase {

    @Test
    public void parsesTheServersErrorMessageAndAnEmptyOneWithoutErrorBody() throws Exception {
        Response<?> wrong = api().postLoginUsingPasscode("Dalvik/2.1.0", "9999", "tv-1").execute();
        assertEquals(404, wrong.code());
        assertEquals("Invalid passcode", ErrorUtils.parseError(wrong).getMessage());
        assertNull(ErrorUtils.parseError(api().getSupportNumbers().execute()).getMessage());
    }
}
