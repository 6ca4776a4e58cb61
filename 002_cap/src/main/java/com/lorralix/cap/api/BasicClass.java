package com.lorralix.cap.api;

/**
 * Base class giving subclasses an error manager loaded from CapErrorDef.xml.
 *
 */
public class BasicClass
{
    /**
     * Built once at class load; null if the error file fails to load.
     */
    protected static ErrorManager errorManager = CAP.getErrorManager("CapErrorDef.xml");
}
