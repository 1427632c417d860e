/*
 * Feeds raw JSON reply bodies to ParserHelper.parseData with an API id and checks which info
 * object comes back and what it carries, covering the log-in reply shapes and the split between
 * session errors and ordinary errors.
 */
package com.project.WhiteCoat.Parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.project.WhiteCoat.Constant.APIConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserHelperTest {
    private final ParserHelper parser = new ParserHelper();

    /**
     * parseData needs a Context, which is taken from Robolectric's application.
     */
    private Object parse(String body, int apiId) {
        return parser.parseData(ApplicationProvider.getApplicationContext(), body, apiId);
    }

    @Test
    public void logInRepliesGiveTheTokenOrTheNotActivatedDetail() {
        Object ok = parse("{\"error\":0,\"access_token\":\"t1\",\"token_type\":\"bearer\"}", APIConstants.ID_LOG_IN);
        assertEquals("t1", ((ProfileCredentialInfo) ok).getAccessToken());

        // For error 412 the detail is JSON written as a string inside error_description, so the
        // parser must decode that inner object to give the phone and the temporary token.
        Object inactive = parse("{\"error\":412,\"message\":\"m\",\"error_description\":"
                + "\"{\\\"phone\\\":\\\"81234567\\\",\\\"access_token\\\":\\\"tmp\\\",\\\"message\\\":\\\"Activate\\\"}\"}",
                APIConstants.ID_LOG_IN);
        StatusInfo status = (StatusInfo) inactive;
        assertEquals(412, status.getErrorCode());
        assertEquals("tmp", status.getErrorInfoDetail().getAccessToken());
        assertEquals("81234567", status.getErrorInfoDetail().getPhone());

        // For other log-in errors, error_description becomes the StatusInfo's message.
        Object wrong = parse("{\"error\":400,\"error_description\":\"Wrong password\"}", APIConstants.ID_LOG_IN);
        assertEquals("Wrong password", ((StatusInfo) wrong).getMessage());
    }

    @Test
    public void onlyTheSessionCodesAreGeneralErrors() {
        // Member-style replies use errorCode, not error; 401 yields GeneralErrorInfo, while 429
        // below falls back to an ordinary StatusInfo that keeps its message.
        Object general = parse("{\"errorCode\":401,\"message\":\"Session ended\",\"data\":null}", APIConstants.ID_SUPPORT);
        assertTrue(general instanceof GeneralErrorInfo);
        assertEquals(401, ((GeneralErrorInfo) general).getErrorCode());

        Object ordinary = parse("{\"errorCode\":429,\"message\":\"Too many\",\"data\":null}", APIConstants.ID_SUPPORT);
        assertEquals(429, ((StatusInfo) ordinary).getErrorCode());
        assertEquals("Too many", ((StatusInfo) ordinary).getMessage());
    }
}
