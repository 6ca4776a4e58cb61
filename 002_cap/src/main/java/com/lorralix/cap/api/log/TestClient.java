/*
 * Exercises a log service through a ServiceManager subclass: each test method calls one
 * ISMCLogService operation with fixed arguments and prints or traces the result. The operations
 * are writing records, reading records and the page size, saving user settings and filters,
 * reading filters and exporting. main builds the client from the command-line arguments, calls
 * start() and then runs only testInsertFilter, so the inherited setup must finish before any
 * ISMCLogService call. Write failures are caught per iteration and traced, so one failed call does
 * not end a loop.
 */
package com.lorralix.cap.api.log;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ServiceManager;
import com.lorralix.cap.idl.logmanagement.logReading.Filter_Criteria;
import com.lorralix.cap.idl.logmanagement.logReading.Log_Record;
import com.lorralix.cap.idl.logmanagement.logReading.User_Settings;

public class TestClient extends ServiceManager{
	public  boolean  init(String args[]){
		CAP.trDebug("TestClient::init() begin {");
		
		CAP.trDebug("TestClient::init() end }");
		return true;
	}
    /**
     * Fails when the inherited init fails or leaves fileReader null; the begin and end trace lines
     * are written only after both checks pass.
     */
    public boolean init(){
    	if( !super.init() ){
			CAP.trError("Failed to initialize Log Service!");
			return false;
		}
		if( fileReader == null ){
			CAP.trError("Failed to get server configuration file!");
			return false;
		}
		
		CAP.trDebug("TestClient::init() begin {");
		CAP.trDebug("TestClient::init() end }");
		return true;
	}
	public void testLogWrite(){
		
		// Runs eleven times, i from 0 through 10 inclusive, and each pass writes one record at
		// level 5 whose text carries the loop index.
		for(int i=0;i<=10;i++){
			CAP.trDebug("BEGAIN : Write Log");
			try{
			
				ISMCLogService.log("Process Manager","Process MANAGER",(short)5,"Process "+i+"Start S");
			
			}catch(Exception e){
			CAP.trException(e);
			}
			CAP.trDebug("Finished!!");
		
		}
	}

	public void testErrorLogWrite(){
	
		int ret = 0;
	
		// Writes two records at level 1 here and two at level 4 in the second loop; any nonzero
		// return code from log is printed as an error code.
		for(int i=0;i<2;i++){
			CAP.trDebug("BEGAIN : Write Log");
			try{
			
				ret=ISMCLogService.log("administrator","Process Manager","Could not start Process",(short)1,"USER "+i+"LOG IN");
				if(ret!=0){
					System.out.println("Log write return Error! Error Code is :"+ret);
				
				}
				
			}catch(Exception e){
			CAP.trException(e);
			}
			CAP.trDebug("Error insert,Finished!!");
		
		}
	
		for(int i=0;i<2;i++){
			CAP.trDebug("BEGAIN : Write Warnning Log");
			try{
			
				ret=ISMCLogService.log("administrator","Sec Manager","Sec ",(short)4,"USER "+i+"LOG IN");
				if(ret!=0){
					System.out.println("Log write return Error! Error Code is :"+ret);
				
				}
				
			}catch(Exception e){
			CAP.trException(e);
			}
			CAP.trDebug("Error insert,Finished!!");
		
		}

		
	}
	public void testLogErrorWrite(){
		
		
		for(int i=0;i<=10;i++){
			CAP.trDebug("BEGAIN : Write Log");
			try{
			
				ISMCLogService.log("user_1","SEC Manager","USER INFO MANAGER",(short)5,"USER "+i+"LOG IN");
			
			}catch(Exception e){
			CAP.trException(e);
			}
			CAP.trDebug("Finished!!");
		
		}
	}
	
	public void testLogRead(){
		
	
		Log_Record[] logs=null;
		
			// Prints each returned record's fields separated by semicolons, with operator and
			// terminal joined by @; a null array is reported instead of being iterated.
			logs=ISMCLogService.logRead(true,1,"administrator");
			if(logs!=null){
				for(int i=0;i<logs.length;i++){
					System.out.println("Log info "+i+" is :"+logs[i].compontentName+";"+logs[i].functionName+";"+logs[i].eventTime+";"+logs[i].eventType+";"+logs[i].operatorName+"@"+logs[i].terminalName+";"+logs[i].freeText+";");
		
				}
			
			}else{
				System.out.println("Logs is Null ");
			
			}
		
	}
	
	public void testReadPageSize(){
    	int num=0;
		
		
			num=ISMCLogService.readPageSize("ttt");
			// Zero counts as a valid page size; only a negative result is printed as wrong.
			if(num>=0){
				System.out.println("Log page size is :"+num);
			
			}else{
				System.out.println("Logs is number wrong : "+num);
			
			}
	
    
    }
	public void testInsertSeting(){
	
		String userName="user_2";
	
		User_Settings setting = new User_Settings();
		
		
			setting.refreshTime=22;
			setting.pageSize=10;
			setting.export_Path="NO PATH";
			setting.sortStatus=true;
			int ret=ISMCLogService.saveUserProfile(setting,userName);
			System.out.print(ret);
		
	}
	public void testInsertSeting_2(){
	
		String userName="USS_LL";
	
		User_Settings setting = new User_Settings();
		
		// Saves the same user twice, first through the field-list overload and then through the
		// User_Settings overload, and prints only the second call's return code.
		ISMCLogService.saveUserProfile(0,2,"NO_PATH",true,userName);

		setting.refreshTime=22;
			setting.pageSize=10;
			setting.export_Path="NO PATH";
			setting.sortStatus=true;
			int ret=ISMCLogService.saveUserProfile(setting,userName);
			System.out.print(ret);
		
	}
	public void testInsertFilter(){
		
			String fromEventTime="2004-08-12 13:59";
			String toEventTime="2008-08-18 13:59";
            String eventLevel=Short.toString((short)5);
			// The operator, terminal and component selectors are all passed as "*", and the level
			// as the string form of 5, that is "5".
			String operatorName="*";
			String terminalName="*";
			String componentName="*";
			String userName="administrator";
			int ret=ISMCLogService.saveLogFilter(fromEventTime,toEventTime,eventLevel,operatorName,terminalName,componentName,userName);
			System.out.print(ret);

	}
	
	public void testGetFilter(String userName){
		
		
		Filter_Criteria[] filter = null;
		
		
			// Each filter is written both to the debug trace and to standard output; a null result
			// only raises an error trace naming the user.
			filter=ISMCLogService.readLogFilter(userName);
			if(filter!=null){
				for(int i=0;i<filter.length;i++){
					CAP.trDebug("Filter info is :"+filter[i].operatorName+";"+filter[i].fromEventTime+";"+filter[i].toEventTime+";"+filter[i].domain+";"+filter[i].terminalName+";");
					System.out.println("Filter info is :"+filter[i].operatorName+";"+filter[i].fromEventTime+";"+filter[i].toEventTime+";"+filter[i].domain+";"+filter[i].terminalName+";");
		
				}
			
			}else{
				
				CAP.trError("No Filter of user"+userName);
			}

	
	}
	public void testExportLog(){
	
		String userName="administrator";
	
		
		
			int ret=ISMCLogService.exportLogRecord(userName);
			
			System.out.print(ret);
	
	}
	public  TestClient(String[]  args){
		super(args);
		
	}
	public static void main(String[] args) {
		TestClient tc = new TestClient(args);
		tc.start();
		tc.testInsertFilter();
	}
}
