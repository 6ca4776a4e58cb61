/*
 * Plain data struct for one stored log record: an id, an event time string and the producer's
 * record, which LogRecordHelper marshals in that field order.
 */
package com.lorralix.cap.idl.logmanagement.logWriting;

public final class LogRecord
    implements org.omg.CORBA.portable.IDLEntity {
    public long id;

    public String eventTime;

    public ProducerLogRecord info;

    private static final String repositoryId = "IDL:com.lorralix.cap.idl/logmanagement/logWriting/LogRecord:1.0";

    /**
     * LogRecord构造函数
     */
    public LogRecord() {}

    /**
     * LogRecord构造函数
     * @param id long
     * @param eventTime String
     * @param info ProducerLogRecord
     */
    public LogRecord(long id, String eventTime, ProducerLogRecord info) {
        this.id = id;
        this.eventTime = eventTime;
        this.info = info;
    }

}
