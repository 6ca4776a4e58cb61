/*
 * Manual tests of ProcessService. testProcConf creates five process configurations one call at a
 * time, lists them, updates "test", deletes "test2" and lists again. testProcState starts
 * "SecurityManagement", waits a second, reads process states, stops it, waits and reads again.
 * test runs the configuration step first, so the SecurityManagement entry it later starts has been
 * submitted by then. Status codes and returned lists are traced through TestUtils.
 */
package com.lorralix.cap.client.test;

import com.lorralix.cap.client.system.ProcessService;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationData;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationDataSequenceHolder;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateDataSequenceHolder;

public class TestProcess
{
    public static void test()
    {
        testProcConf();
        testProcState();
    }
    
    public static void testProcConf()
    {
        // One data object is reused for every call; each call wraps it in a new one-element array.
        // Only name, description, start-up order and command line change, so host name, host
        // address, empty config contents and policy 1 are the same for all five.
        ProcessConfigurationData data = new ProcessConfigurationData();
        
        data.processName = "nameserver";
        data.processDesc = "nameserver";
        data.startUpOrder = 1;
        data.commandLine = "start nameserver";
        data.hostname = "tester.example";
        data.confFileContents = "";
        data.hostIpAddress = "127.0.0.1";
        data.processPolicy = 1;
        // The create results are not traced; only the list, update, delete and state calls report
        // their codes.
        ProcessService.createProcConf(new ProcessConfigurationData[]{data});
        
        data.processName = "ProcssManagent";
        data.processDesc = "ProcssManagent";
        data.startUpOrder = 2;
        data.commandLine = "start ProcssManagent";
        ProcessService.createProcConf(new ProcessConfigurationData[]{data});
        
        data.processName = "SecurityManagement";
        data.processDesc = "SecurityManagement";
        data.startUpOrder = 3;
        // This entry runs a shell script and is the process that testProcState starts and stops.
        data.commandLine = "/usr/bin/sh -c startSecServer.sh";
        ProcessService.createProcConf(new ProcessConfigurationData[]{data});
        
        data.processName = "test";
        data.processDesc = "test";
        data.startUpOrder = 4;
        data.commandLine = "start test";
        ProcessService.createProcConf(new ProcessConfigurationData[]{data});
        
        data.processName = "test2";
        data.processDesc = "test2";
        data.startUpOrder = 5;
        data.commandLine = "start test2";
        ProcessService.createProcConf(new ProcessConfigurationData[]{data});
        
        ProcessConfigurationDataSequenceHolder procConfList 
            = new ProcessConfigurationDataSequenceHolder();
        int result = ProcessService.getProcConfList(procConfList);
        TestUtils.traceResult(result);
        TestUtils.traceData(procConfList.value);
        
        // The update reuses the name "test" with a new description, start-up order 6 and a new
        // command line.
        data.processName = "test";
        data.processDesc = "TEST";
        data.startUpOrder = 6;
        data.commandLine = "start TEST.bat";
        result = ProcessService.updateProcConf(new ProcessConfigurationData[]{data});
        TestUtils.traceResult(result);
        
        // Deletion takes a list of process names; only "test2" is named here.
        result = ProcessService.deleteProcConf(new String[]{"test2"});
        TestUtils.traceResult(result);
        
        // A fresh holder is used so the second listing cannot show the first result.
        procConfList = new ProcessConfigurationDataSequenceHolder();
        result = ProcessService.getProcConfList(procConfList);
        TestUtils.traceResult(result);
        TestUtils.traceData(procConfList.value);
    }
    
    public static void testProcState()
    {
        int result;     
        result = ProcessService.startProcess(new String[]{"SecurityManagement"});
        TestUtils.traceResult(result); 
        
        try
        {
            // Waits one second so the started process can register before its state is read; an
            // interrupt only shortens the wait.
            Thread.sleep(1000);
        }
        catch(Exception ex)
        {      
        }
        
        ProcessStateDataSequenceHolder procStateList = new ProcessStateDataSequenceHolder();
        result = ProcessService.getProcStateList(procStateList);
        TestUtils.traceResult(result);
        TestUtils.traceData(procStateList.value);
        
        // The stop uses the same name list as the start.
        result = ProcessService.stopProcess(new String[]{"SecurityManagement"});
        TestUtils.traceResult(result);    
        try
        {
            Thread.sleep(1000);
        }
        catch(Exception ex)
        {      
        }
        // A new holder again keeps the state read after the stop apart from the one before it.
        procStateList = new ProcessStateDataSequenceHolder();   
        result = ProcessService.getProcStateList(procStateList);
        TestUtils.traceResult(result);
        TestUtils.traceData(procStateList.value);
    }
}
