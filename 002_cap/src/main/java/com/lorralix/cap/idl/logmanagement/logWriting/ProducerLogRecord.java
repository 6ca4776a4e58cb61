package com.lorralix.cap.idl.logmanagement.logWriting;

/**
 * Plain data struct. The field order follows the member order used by ProducerLogRecordHelper for
 * type code and encoding.
 */
public final class ProducerLogRecord
    implements org.omg.CORBA.portable.IDLEntity {
    public String operatorName; // 操作人

    public String hostname; // 主机名

    public String compontentName; // 组件名

    public String functionName; // 日志模块

    /**
     * Sent on the wire as the LogLevel alias through LogLevelHelper.
     */
    public short level; // 日志等级

    public String logData; // 日志内容

    private static final String repositoryId = "IDL:com.lorralix.cap.idl/logmanagement/logWriting/ProducerLogRecord:1.0";

    /**
     * ProducerLogRecord构造函数
     */
    public ProducerLogRecord() {}

    /**
     * @param operatorName String
     * @param hostname String
     * @param compontentName String
     * @param functionName String
     * @param level short
     * @param logData String
     */
    public ProducerLogRecord(String operatorName, String hostname,
            String compontentName, String functionName, short level, String logData) {
        this.operatorName = operatorName;
        this.hostname = hostname;
        this.compontentName = compontentName;
        this.functionName = functionName;
        this.level = level;
        this.logData = logData;
    }

}
