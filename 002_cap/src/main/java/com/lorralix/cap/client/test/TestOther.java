/*
 * Ad hoc checks. testTraceOut drives TraceHandler.traceOut with SecurityService.getGroupList and a
 * GroupDataSequenceHolder, first holding no groups and then one root group. testGroupID prints ids
 * built by getGroupID, and testDebug prints CAP.debug of empty arrays. test runs only
 * testTraceOut.
 */
package com.lorralix.cap.client.test;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.client.system.SecurityService;
import com.lorralix.cap.client.system.TraceHandler;
import com.lorralix.cap.idl.SecurityManagement.GroupData;
import com.lorralix.cap.idl.SecurityManagement.GroupDataSequenceHolder;

import java.lang.reflect.Method;

public class TestOther
{
    public static void test()
    {
        testTraceOut();
    }
    public static void testGroupID()
    {
        System.out.println("GroupID:" + getGroupID(-1,0));
        System.out.println("GroupID:" + getGroupID(0,9));
        System.out.println("GroupID:" + getGroupID(1000000000,12));
        System.out.println("GroupID:" + getGroupID(1000002300,9));
        System.out.println("GroupID:" + getGroupID(1003300000,23));     
    }
    
    /**
     * Writes count+1 as two digits into the first pair of trailing zero digits of pid. Examples:
     * (1000000000,12) strips zero pairs down to index 2, giving 1013000000; (1000002300,9) gives
     * 1000002310; (0,9) gives 1900000000; (-1,0) gives 0.
     */
    private static long getGroupID(long pid, int count)
    {
        if(pid < 0)
        {
            return 0;
        }
         
        StringBuffer buffer = new StringBuffer();
        int index;      
        
        count++;
         
        // A zero pid starts from ten zeros and writes at index 0, after adding 9 to the count.
        if(pid == 0)
        {
            count += 9;
            buffer.append("0000000000");
        }
        else
        {
            buffer.append(pid);
        }
         
        index = 0;  
        if(pid != 0)
        {
            index = 10;
            
            // Each pair of trailing zeros moves the write position two digits left: 1003300000
            // stops at index 6 and becomes 1003302400 for count 23.
            while((pid%100) == 0)
            {
                pid /= 100;
                index -= 2;
            }    
            // Index 10 means pid has no trailing zero pair, for example 1000002301, so -1 is
            // returned.
            if(index == 10 || index < 0)
            {
                return -1;
            }
        }   
        
        // Pads to two digits, for example count 8 becomes "09" after the increment; buffer.replace
        // swaps exactly two characters.
        String value = count < 10 ? "0" + count : "" + count;
        buffer.replace(index,index+2,value);

        return Long.parseLong(buffer.toString());
    }
    
    public static void testDebug()
    {
        Integer[] values = new Integer[0];
        System.out.println(CAP.debug(values));
        
        String[] svalues = new String[0];
        System.out.println(CAP.debug(svalues));
    }
    
    public static void testTraceOut()
    {
        // Integer 0 is passed as ret; getGroupList returns int, so traceOut translates 0 and,
        // since 0 is not negative, dumps the holder argument.
        Object obj = new Integer(0);
        
        try
        {
            // getGroupList appears once in SecurityService; if no method matched, method would
            // stay null.
            Method[] methods = SecurityService.class.getMethods();
            
            Method method = null;
            for(int i = 0; i < methods.length; i++)
            {
                if(methods[i].getName().equals("getGroupList"))
                {
                    method = methods[i];
                }
            }
            
            Object[] args = new Object[2];      
            // The Long is not Streamable, so only the holder in args[1] is dumped.
            args[0] = new Long(0);
            GroupDataSequenceHolder holder = new GroupDataSequenceHolder();
            holder.value = new GroupData[0];
            args[1] = holder;
            TraceHandler.traceOut(obj,method,args);
            
            GroupData[] groupData = new GroupData[1];
            groupData[0] = new GroupData();
            groupData[0].pid = -1;
            groupData[0].id = 0;
            groupData[0].groupName = "root";
            groupData[0].groupDescription = "root";
            // args still holds the same holder, so the second traceOut dumps the one root group.
            holder.value = groupData;
            TraceHandler.traceOut(obj,method,args);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }  
}
