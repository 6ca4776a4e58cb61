/*
 * Declares an empty class that has no fields and no methods.
 */
package com.lorralix.cap.Sec.util;

public class ThreadContext
{
}
