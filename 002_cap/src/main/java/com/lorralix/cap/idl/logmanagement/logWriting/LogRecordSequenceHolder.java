package com.lorralix.cap.idl.logmanagement.logWriting;

/**
 *	日志记录序列帮助类
 */
public final class LogRecordSequenceHolder
                    implements org.omg.CORBA.portable.Streamable {
    /**
     * Array of records carried through a Streamable. The wire encoding is left to
     * LogRecordSequenceHelper.
     */
    public LogRecord[] value; // 数值

    /**
     * LogRecordSequenceHolder 构造函数
     */
    public LogRecordSequenceHolder() {}

    /**
     * LogRecordSequenceHolder 构造函数
     * @param initial LogRecord[]
     */
    public LogRecordSequenceHolder(LogRecord[] initial) {
        value = initial;
    }

    /**
     * 数值接收
     * @param in InputStream
     */
    public void _read(org.omg.CORBA.portable.InputStream in) {
        // Discards any previous array and keeps the newly read one.
        value = LogRecordSequenceHelper.read(in);
    }

    /**
     * 数值写入
     * @param out OutputStream
     */
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        LogRecordSequenceHelper.write(out, value);
    }

    /**
     * 根据编码规则转化成对应的类型
     * @return TypeCode
     */
    public org.omg.CORBA.TypeCode _type() {
        return LogRecordSequenceHelper.type();
    }

}
