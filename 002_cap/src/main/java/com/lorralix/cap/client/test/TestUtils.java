/*
 * Logging helpers for the tests: traceResult turns a result code into text with ErrorTranslate,
 * and traceData renders any object with CAP.debug, both at debug level.
 */
package com.lorralix.cap.client.test;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ErrTranslate.ErrorTranslate;

public class TestUtils {
    public static void traceResult(int result) {
        CAP.trDebug("Result:"+ ErrorTranslate.errorCodeToStr(result));
    }
    public static void traceData(Object o) {
        CAP.trDebug("Data:"+ CAP.debug(o));
    }
}
