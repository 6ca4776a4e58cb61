package com.lorralix.cap.idl.logmanagement.logWriting;

/** 
 * 日志等级序列帮助类
 */
public final class LogLevelSequenceHolder
    implements org.omg.CORBA.portable.Streamable {
    /**
     * Holds the array for out and inout parameters. It stays null until it is assigned or read.
     */
    public short[] value; // 数值

    /**
     * LogLevelSequenceHolder 构造函数
     */
    public LogLevelSequenceHolder() {}

    /**
     * LogLevelSequenceHolder 构造函数
     * @param initial short[]
     */
    public LogLevelSequenceHolder(short[] initial) {
        value = initial;
    }

    /**
     * 数值接收
     * @param in InputStream
     */
    public void _read(org.omg.CORBA.portable.InputStream in) {
        // Replaces the array with a newly read one rather than filling the old one.
        value = LogLevelSequenceHelper.read(in);
    }

    /**
     * 数值写入
     * @param out OutputStream
     */
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        // value must not be null, because the helper reads its length.
        LogLevelSequenceHelper.write(out, value);
    }

    /**
     * 根据编码规则转化成对应的类型
     * @return TypeCode
     */
    public org.omg.CORBA.TypeCode _type() {
        return LogLevelSequenceHelper.type();
    }

}
