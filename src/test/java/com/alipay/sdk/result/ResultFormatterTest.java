package com.alipay.sdk.result;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The result string that the SDK hands back: status, memo and result, each in braces. */
public class ResultFormatterTest {
    @Test
    public void formatsStatusMemoAndResult() {
        assertEquals("resultStatus={5000};memo={double request};result={}", ResultFormatter.getDoubleRequestResult());
        assertEquals("resultStatus={9000};memo={ok};result={auth_code=1}",
                ResultFormatter.formatResult(9000, "ok", "auth_code=1"));
    }
}
