package com.lorralix.cap.idl.logmanagement.logWriting;

/** 
 * 记录id组序列帮助类
 */
public final class RecordIdSequenceHolder
    implements org.omg.CORBA.portable.Streamable {
    /**
     * Record ids for out and inout parameters. It stays null until it is assigned or read.
     */
    public long[] value; // 数值

    /**
     * RecordIdSequenceHolder 构造函数
     */
    public RecordIdSequenceHolder() {}

    /**
     * RecordIdSequenceHolder 构造函数
     * @param initial long[]
     */
    public RecordIdSequenceHolder(long[] initial) {
        value = initial;
    }

    /**
     * 数值接收
     * @param in InputStream
     */
    public void _read(org.omg.CORBA.portable.InputStream in) {
        // Replaces the array with the newly read one.
        value = RecordIdSequenceHelper.read(in);
    }

    /**
     * 数值写入
     * @param out OutputStream
     */
    public void _write(org.omg.CORBA.portable.OutputStream out) {
        // The encoding of the id array is left to RecordIdSequenceHelper.
        RecordIdSequenceHelper.write(out, value);
    }

    /**
     * 根据编码规则转化成对应的类型
     * @return TypeCode
     */
    public org.omg.CORBA.TypeCode _type() {
        return RecordIdSequenceHelper.type();
    }

}
