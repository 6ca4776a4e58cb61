package com.lorralix.cap.idl.logmanagement.logWriting;

/**
 *	Write log component interface
 *  日志收集
 */
public interface LoggerOperations
{
    /**
    * 日志收集
    * @param probucerLogRecord ProducerLogRecord
    */
    public void log(
    		ProducerLogRecord probucerLogRecord);
    
    /**
     * 日志删除接口
     * @param recordId long[]
     * @return int
     */
    public int deleteLog(long[] recordId);

    /**
     * 获得清除策略
     * @param maxRecord LongHolder
     * @param maxDays LongHolder
     * @return int
     */
    public int getClearPolicy(
    		org.omg.CORBA.LongHolder maxRecord,
    		org.omg.CORBA.LongHolder maxDays);

    /**
     * 设置清除策略
     * @param maxRecord long
     * @param maxDays long
     * @return int
     */
    public int setClearPolicy(
    		long maxRecord,
    		long maxDays);
    
}
