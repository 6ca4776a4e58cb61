package com.lorralix.cap.idl.logmanagement.logWriting;

/**
 * Holder class for :
 * ProducerLogRecord 序列帮助类
 */
public final class ProducerLogRecordSequenceHolder
                    implements org.omg.CORBA.portable.Streamable {
    /**
     * 数值
     */
    public ProducerLogRecord[] value;
    /**
     * 构造方法
     */
    public ProducerLogRecordSequenceHolder() {}
    /**
     * 构造方法
     * @param initial ProducerLogRecord[]
     */
    public ProducerLogRecordSequenceHolder(ProducerLogRecord[] initial) {
        // Stores the given array itself, not a copy.
        value = initial;
    }
    /**
     * 数值接收
     * @param in InputStream
     */
    public void _read(org.omg.CORBA.portable.InputStream in) {
        // Discards any previous array and keeps the newly read one.
        value = ProducerLogRecordSequenceHelper.read(in);
    }
    /**
     * 数值写入
     * @param out OutputStream
     */
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        // The wire encoding of the array is left to ProducerLogRecordSequenceHelper.
        ProducerLogRecordSequenceHelper.write(out, value);
    }
    /**
     * 获得编码类型
     * @return TypeCode
     */
    public org.omg.CORBA.TypeCode _type() {
        return ProducerLogRecordSequenceHelper.type();
    }
}
