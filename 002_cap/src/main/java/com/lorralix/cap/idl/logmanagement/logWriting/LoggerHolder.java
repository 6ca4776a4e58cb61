package com.lorralix.cap.idl.logmanagement.logWriting;

/**
 * Holder class for : Logger
 */
public final class LoggerHolder implements org.omg.CORBA.portable.Streamable {
    /**
     * Holder for a Logger reference used as an out or inout parameter. It stays null until it is
     * set.
     */
    public Logger value; // 数值
    
    /**
     * LoggerHolder 构造函数
     */
    public LoggerHolder() {}

    /**
     * LoggerHolder 构造函数
     * @param s Logger
     */
    public LoggerHolder(Logger s) {
        value = s;
    }

    /**
     * 数值接收
     * @param in InputStream
     */
    public void _read(org.omg.CORBA.portable.InputStream in) {
        // Reads a reference and turns it into a Logger, using a stub where needed.
        value = LoggerHelper.read(in);
    }

    /**
     * 数值写入
     * @param out OutputStream
     */
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        LoggerHelper.write(out, value);
    }

    /**
     * 根据编码规则转化成对应的类型
     * @return TypeCode
     */
    public org.omg.CORBA.TypeCode _type() {
        return LoggerHelper.type();
    }

}
