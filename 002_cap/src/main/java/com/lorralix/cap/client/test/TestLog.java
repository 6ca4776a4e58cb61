/*
 * Manual tests of LogReaderService for the user "administrator", covering page size, page count,
 * page reads and filtering, with results traced through TestUtils. testLog first reseeds the table
 * with LogInsert, so its counts are known: 2000 rows, half of them by tester in Security
 * Management.
 */
package com.lorralix.cap.client.test;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.client.system.LogReaderService;
import com.lorralix.cap.idl.logmanagement.logReading.Filter_Criteria;
import com.lorralix.cap.idl.logmanagement.logReading.logsHolder;

import org.omg.CORBA.IntHolder;

public class TestLog
{
    /**
     * Only testTotal runs; the other tests are called by hand.
     */
    public static void test()
    {
        testTotal();
    }

    public static void testTotal()
    {
        int result = LogReaderService.setNumPerPage("administrator",25);
        TestUtils.traceResult(result);
        
        IntHolder value = new IntHolder();      
        // If the table holds the 2000 seeded rows, this count is 80 at 25 per page and 400 after
        // the change to 5.
        result = LogReaderService.getPageNum("administrator",value);
        // Traces the page count in the holder, not the call's status code.
        TestUtils.traceResult(value.value);
        
        result = LogReaderService.setNumPerPage("administrator",5);
        TestUtils.traceResult(result);
        
        result = LogReaderService.getPageNum("administrator",value);
        TestUtils.traceResult(value.value);
    }
    
    public static void testPage()
    {
        int result = LogReaderService.setNumPerPage("administrator",50);
        TestUtils.traceResult(result);
        
        IntHolder value = new IntHolder();
        result = LogReaderService.getNumPerPage("administrator",value);
        TestUtils.traceResult(value.value);
    }
    
    public static void testLog()
    {
        LogInsert.exec(CAP.getDBConnection2());
        
        IntHolder holder = new IntHolder();
        int result; 
        result = LogReaderService.getNumPerPage("administrator",holder);
        TestUtils.traceResult(result);
        TestUtils.traceData(new Integer(holder.value));
        
        // At 400 per page, the 2000 seeded rows make 5 pages.
        result = LogReaderService.setNumPerPage("administrator",400);
        TestUtils.traceResult(result);
        
        result = LogReaderService.getPageNum("administrator",holder);
        TestUtils.traceResult(result);
        
        logsHolder logRecords = new logsHolder();
        result = LogReaderService.readLogs("administrator",1,logRecords);
        TestUtils.traceResult(result);
        TestUtils.traceData(logRecords.value);
        
        // The shared defaultFilter object itself is changed here, so operatorName and domain stay
        // set for any later reader of LogReaderService.defaultFilter.
        Filter_Criteria filter = LogReaderService.defaultFilter;
        filter.operatorName = "tester";
        filter.domain = "Security Management";      
        result = LogReaderService.setFilter("administrator",filter);
        TestUtils.traceResult(result);
        
        logRecords = new logsHolder();  
        // With the filter set, page 1 should hold only the odd-indexed seeded rows, those of
        // tester in Security Management.
        result = LogReaderService.readLogs("administrator",1,logRecords);
        TestUtils.traceResult(result);
        TestUtils.traceData(logRecords.value);
    }
}
