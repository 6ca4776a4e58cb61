/*
 * Carries a single LogRecord value so it can be passed as an out or inout argument. _read and
 * _write hand marshalling to LogRecordHelper, and _type reports the struct TypeCode.
 */
package com.lorralix.cap.idl.logmanagement.logWriting;

public final class LogRecordHolder implements org.omg.CORBA.portable.Streamable {
    public LogRecord value; // 数值
    
    /**
     * LogRecordHolder构造函数
     */
    public LogRecordHolder() {}

    /**
     * LogRecordHolder构造函数
     * @param initial LogRecord 初始化参数
     */
    public LogRecordHolder(LogRecord initial) {
        value = initial;
    }

    /**
     * @param in InputStream
     */
    public void _read(org.omg.CORBA.portable.InputStream in) {
        // Replaces value with a freshly read record rather than filling in the existing one.
        value = LogRecordHelper.read(in);
    }

    /**
     * @param out OutputStream
     */
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        LogRecordHelper.write(out, value);
    }

    /**
     * 
     * @return TypeCode
     */
    public org.omg.CORBA.TypeCode _type() {
        return LogRecordHelper.type();
    }

}
