package com.lorralix.cap.idl.logmanagement.logWriting;

/** 
 * Holder class for :
 * ProducerLogRecord 帮助类
 */
public final class ProducerLogRecordHolder implements org.omg.CORBA.portable.Streamable {
    /**
     * Holder for a ProducerLogRecord out or inout parameter. It stays null until it is assigned or
     * read.
     */
    public ProducerLogRecord value; // 数值

    /**
     * ProducerLogRecordHolder 构造函数
     */
    public ProducerLogRecordHolder() {}

    /**
     * ProducerLogRecordHolder 构造函数
     * @param s ProducerLogRecord
     */
    public ProducerLogRecordHolder(ProducerLogRecord s) {
        value = s;
    }

    /**
     * 数值接收
     * @param in InputStream
     */
    public void _read(org.omg.CORBA.portable.InputStream in) {
        // Replaces value with a newly read record rather than filling the existing one.
        value = ProducerLogRecordHelper.read(in);
    }

    /**
     * 数值写入
     * @param out OutputStream
     */
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        // value must not be null, because the helper reads each of its fields.
        ProducerLogRecordHelper.write(out, value);
    }

    /**
     * 根据编码规则转化成对应的类型
     * @return TypeCode
     */
    public org.omg.CORBA.TypeCode _type() {
        return ProducerLogRecordHelper.type();
    }

}
