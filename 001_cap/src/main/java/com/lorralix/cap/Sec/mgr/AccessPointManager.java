/*
 * Keeps in-memory copies of three kinds of security records, operation names, operation objects
 * and access points, each in a static Hashtable keyed by its name string. initAccessPointMgr or
 * refresh fills the tables from SecApDbManager, and the getters serve lookups from memory. Each
 * add, delete or rename calls SecApDbManager first and changes a table only when the database call
 * returns a non-negative value. After that it sends a SecNotifyMgr notification and, for cascades
 * and renames, tells RoleManager. Methods that hold more than one table lock take them in the same
 * order: operation names, then operation objects, then access points.
 */
package com.lorralix.cap.Sec.mgr;

import com.lorralix.cap.Sec.corba.SecNotifyMgr;
import com.lorralix.cap.Sec.db.SecApDbManager;
import com.lorralix.cap.Sec.util.OperationName;
import com.lorralix.cap.Sec.util.OperationObj;
import com.lorralix.cap.Sec.util.SecAccessPoint;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.idl.SecurityManagement.AccessPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class manages access point, including operation
 * name, operation object and access point.
 */
public class AccessPointManager {
    /**
     * Maps each operation name string to its OperationName record. It is raw, so every get needs a
     * cast, and it doubles as the lock object for its own contents.
     */
    private static Hashtable operationNameTable_ = null; //Hashtable<String, OperationName>
    /**
     * Maps each operation object name to its OperationObj record. It also serves as the lock for
     * its own contents.
     */
    private static Hashtable operationObjTable_ = null; //Hashtable<String, OperationObj>
    /**
     * Maps each access point name to its SecAccessPoint record. The values are the same objects
     * handed out by getAccessPointList and changed in place by updateOperationObj.
     */
    private static Hashtable accessPointTable_ = null;  //Hashtable<String, SecAccessPoint>

    /*
    *  Initialize operation name, operation object and access point tables.
    */
    static {
        // 500/1 is integer division giving 500, widened to the float load factor. The rehash
        // threshold is therefore capacity times factor, 500 * 500 = 250000 entries.
        operationNameTable_ = new Hashtable(500, 500/1);
        operationObjTable_ = new Hashtable(500, 500/1);
        // 1000/10 gives a load factor of 100, so the table rehashes only after about 1000 * 100 =
        // 100000 entries.
        accessPointTable_ = new Hashtable(1000, 1000/10);
    }

    /**
     * Initialize access point manager.
     * @return int 0: success
     */
    public static int initAccessPointMgr() {
        // Passes null to each SecApDbManager getter and puts every returned record into the tables
        // without clearing them first. Records already in memory stay, and a record with the same
        // name is replaced. It returns 0 on success or -3999 when any of the three lists is null.
        CAP.trDebug("AccessPointManager::initAccessPointMgr {");
        // All three locks are held for the whole load, so a method that locks any of these tables
        // cannot see a half-filled one.
        synchronized (operationNameTable_) {
            synchronized (operationObjTable_) {
                synchronized (accessPointTable_) {
                    OperationName[] opNameList = SecApDbManager.getOperationNameList(null);
                    OperationObj[] opObjList = SecApDbManager.getOperationObjList(null);
                    SecAccessPoint[] secApList = SecApDbManager.getAccessPointList(null);
                    // All three lists are fetched before this check, so a failure returns before
                    // any table is touched.
                    if (opNameList == null || opObjList == null || secApList == null) {
                        return -3999;
                    }

                    //Initialize operation name table.
                    for (int iter = 0; iter < opNameList.length; iter++) {
                        // Keys come from the record's own name field, so if two records in the
                        // list share a name, the later one wins.
                        operationNameTable_.put(opNameList[iter].operationName, opNameList[iter]);
                        CAP.trDebug("OperationName: " + opNameList[iter].toString());
                    }

                    //Initialize operation obj table.
                    for (int iter = 0; iter < opObjList.length; iter++) {
                        operationObjTable_.put(opObjList[iter].operationObjName, opObjList[iter]);
                        CAP.trDebug("OperationObj: " + opObjList[iter].toString());
                    }

                    //Initialize access point table.
                    for (int iter = 0; iter < secApList.length; iter++) {
                        accessPointTable_.put(secApList[iter].accessPointName, secApList[iter]);
                        CAP.trDebug("AccessPoint: " + secApList[iter].toString());
                    }
                }
            }
        }

        CAP.trDebug("AccessPointManager::initAccessPointMgr }");
        return 0;
    }
    
    /**
     * refresh access point manager.
     * @return int 0: success
     */
    public static int refresh() {
        // Does the same load as initAccessPointMgr but empties the tables first, so records
        // deleted in the database disappear from memory. Its trace text is the same as
        // initAccessPointMgr's.
        CAP.trDebug("AccessPointManager::initAccessPointMgr {");
        synchronized (operationNameTable_) {
            synchronized (operationObjTable_) {
                synchronized (accessPointTable_) {
                    OperationName[] opNameList = SecApDbManager.getOperationNameList(null);
                    OperationObj[] opObjList = SecApDbManager.getOperationObjList(null);
                    SecAccessPoint[] secApList = SecApDbManager.getAccessPointList(null);
                    if (opNameList == null || opObjList == null || secApList == null) {
                        return -3999;
                    }
                    
                    // Clearing happens only after all three fetches returned non-null, so on -3999
                    // the old contents survive intact.
                    operationNameTable_.clear();
                    operationObjTable_.clear();
                    accessPointTable_.clear();
                    
                    //Initialize operation name table.
                    for (int iter = 0; iter < opNameList.length; iter++) {
                        operationNameTable_.put(opNameList[iter].operationName, opNameList[iter]);
                        CAP.trDebug("OperationName: " + opNameList[iter].toString());
                    }

                    //Initialize operation obj table.
                    for (int iter = 0; iter < opObjList.length; iter++) {
                        operationObjTable_.put(opObjList[iter].operationObjName, opObjList[iter]);
                        CAP.trDebug("OperationObj: " + opObjList[iter].toString());
                    }

                    //Initialize access point table.
                    for (int iter = 0; iter < secApList.length; iter++) {
                        accessPointTable_.put(secApList[iter].accessPointName, secApList[iter]);
                        CAP.trDebug("AccessPoint: " + secApList[iter].toString());
                    }
                }
            }
        }

        CAP.trDebug("AccessPointManager::initAccessPointMgr }");
        return 0;
    }

    /**
     * Get List of Access Point.
     * @param accessPointName if it is null and get all entries, else get one entry.
     */
    public static SecAccessPoint[] getAccessPointList(String accessPointName) {
        // With a null name it returns every access point, and with a known name it returns a
        // one-element array. An unknown name gives null, while an empty table with a null name
        // gives a zero-length array.
        CAP.trDebug("AccessPointManager::getAccessPointList {");
        SecAccessPoint[] result = null;
        synchronized (accessPointTable_) {
            if (accessPointName == null) {   //return all access points.
                int numOfAccessPoint = accessPointTable_.size();
                result = new SecAccessPoint[numOfAccessPoint];
                // The array was sized from size() under the same lock, so toArray fills it in
                // place. The element order follows Hashtable iteration, not the order of
                // insertion.
                result = (SecAccessPoint[])accessPointTable_.values().toArray(result);
                CAP.trDebug("Return access point number " + numOfAccessPoint);
            }
            else if (accessPointTable_.containsKey(accessPointName)) {    //return single access point.
                result = new SecAccessPoint[1];
                // The element is the object stored in the table, not a copy, so changing it
                // changes the cached record.
                result[0] = (SecAccessPoint)accessPointTable_.get(accessPointName);
                CAP.trDebug("Return single access point.");
            }
            else {  //return zero result
                CAP.trError("ERROR:: AccessPointManager::getAccessPointList return zero objects!");
            }
        }

        // This logging loop runs after the lock is released and only reads the local array.
        if (result != null) { //debug purpose
            for (int iter = 0; iter < result.length; iter++)
                CAP.trDebug(result[iter].toString());
        }
        CAP.trDebug("AccessPointManager::getAccessPointList }");
        return result;
    }

    /**
     * Get List of Operation Name.
     * @param operationName if it is null and get all entries, else get one entry.
     */
    public static OperationName[] getOperationNameList(String operationName) {
        // Same lookup pattern as getAccessPointList, applied to the operation name table. It
        // returns null for an unknown name and a zero-length array for an empty table.
        CAP.trDebug("AccessPointManager::getOperationNameList {");
        OperationName[] result = null;
        synchronized (operationNameTable_) {
            if (operationName == null) {    //return all operation name.
                int numOfOperName = operationNameTable_.size();
                result = new OperationName[numOfOperName];
                // size() and toArray run under one lock, so the presized array is filled exactly.
                result = (OperationName[])operationNameTable_.values().toArray(result);
                CAP.trDebug("Return operation name number " + numOfOperName);
            }
            else if (operationNameTable_.containsKey(operationName)) { //return single operation name.
                result = new OperationName[1];
                result[0] = (OperationName)operationNameTable_.get(operationName);
                CAP.trDebug("Return single operation name.");
            }
            else {  //return zero result.
                CAP.trError("ERROR:: AccessPointManager::getOperationNameList return zero objects!");
            }
        }

        if (result != null) { //debug purpose
            for (int iter = 0; iter < result.length; iter++)
                CAP.trDebug(result[iter].toString());
        }
        CAP.trDebug("AccessPointManager::getOperationNameList }");
        return result;
    }

    /**
     * Get List of Operation Object.
     * @param operationObjName if it is null and get all entries, else get one entry.
     */
    public static OperationObj[] getOperationObjList(String operationObjName) {
        // Same lookup pattern as getAccessPointList, applied to the operation object table. It
        // returns null for an unknown name.
        CAP.trDebug("AccessPointManager::getOperationObjList {");
        OperationObj[] result = null;
        synchronized (operationObjTable_) {
            if (operationObjName == null) { //return all operation object.
                int numOfOperObj = operationObjTable_.size();
                result = new OperationObj[numOfOperObj];
                result = (OperationObj[])operationObjTable_.values().toArray(result);
                CAP.trDebug("Return operation Obj number " + numOfOperObj);
            }
            else if (operationObjTable_.containsKey(operationObjName)) {    //return single operation object.
                result = new OperationObj[1];
                result[0] = (OperationObj)operationObjTable_.get(operationObjName);
                CAP.trDebug("Return single operation obj.");
            }
            else {  //return zero objects.
                CAP.trError("ERROR:: AccessPointManager::getOperationObjList return zero objects!");
            }
        }

        if (result != null) { //debug purpose
            for (int iter = 0; iter < result.length; iter++)
                CAP.trDebug(result[iter].toString());
        }
        CAP.trDebug("AccessPointManager::getOperationObjList }");
        return result;
    }

    /**
     * Check the parameters of add operation name.
     * @param operationName operation name to be checked.
     * @return retCode
     */
    public static int checkOperationNamePara(String operationName) {
        // Accepts names of 1 to 100 characters and returns 0. Null, an empty name or a
        // 101-character name each give -2044.
        CAP.trDebug("AccessPointManager::checkOperationNamePara {");
        int result = 0;


        if ( (operationName == null) || (operationName.length() == 0) || (operationName.length() > 100)) {
            result = -2044;
        }
        CAP.trDebug("AccessPointManager::checkOperationNamePara }");
        return result;
    }

    /**
     * Add new Operation Name.
     * @param accessActionList
     * @return retCode, On successful completion, the ID of the last added operation name is returned. 
     * On failure, one of retCode_xxx is returned.
     */
    public static int addOperationName(String[] accessActionList) {
        // Adds the names one by one and stops at the first name already in memory (-3001) or at
        // the first database failure. Names added before the stop stay in the database and the
        // table. On success it returns the ID of the last name added, and an empty array returns
        // 0.
        CAP.trDebug("AccessPointManager::addOperationName {");
        int result = 0;
        int iter = 0;

        for (iter = 0; iter < accessActionList.length; iter++) {
            CAP.trDebug("addOperation Name " + accessActionList[iter]);
            // The lock is taken per element, so other threads may change the table between two
            // names of the same call.
            synchronized (operationNameTable_) {
                // A name repeated inside the same array is added the first time and then hits this
                // branch, ending the call with -3001.
                if (operationNameTable_.containsKey(accessActionList[iter])) {  //operation name exist
                    result = -3001;
                    break;
                }
                else {
                    //Create SEC operation name in DB
                    result = (int)SecApDbManager.addOperationName(accessActionList[iter]);
                    if (result >= 0) {  //success
                        OperationName opName = new OperationName(result, accessActionList[iter]);
                        // The table entry is added only after the database insert succeeded, and
                        // the notification follows it.
                        operationNameTable_.put(accessActionList[iter], opName);    //put it into MO table.
                        
                        //Send notification.
                        SecNotifyMgr.notifySecOperationNameCreation(accessActionList[iter]);
                    }
                    else {  //failed
                        CAP.trError("ERROR:: Add operation name " + accessActionList[iter] + " failed.");
                        break;
                    }
                }
            }
        }
        CAP.trDebug("AccessPointManager::addOperationName }");
        return result;
    }

    /**
     * Check the parameters of add operation object;
     */
    public static int checkOperationObjPara(String operationObj) {
        // Same length rule as checkOperationNamePara: 1 to 100 characters gives 0, anything else
        // gives -2044.
        CAP.trDebug("AccessPointManager::checkOperationObjPara {");
        int result = 0;


        if ( (operationObj == null) || (operationObj.length() == 0) || (operationObj.length() > 100)) {
            result = -2044;
        }
        CAP.trDebug("AccessPointManager::checkOperationObjPara }");
        return result;
    }

    /**
     * Add new Operation Object.
     * @param accessObjectList
     * @return retCode, On successful completion, the ID of the last added operation object is returned. 
     * On failure, one of retCode_xxx is returned.
     */
    public static int addOperationObj(String[] accessObjectList) {
        // Same flow as addOperationName for operation objects. A name already present gives -3003,
        // and a database failure stops the loop with the negative result. Earlier additions are
        // kept.
        CAP.trDebug("AccessPointManager::addOperationObj {");
        int result = 0;
        int iter = 0;

        for (iter = 0; iter < accessObjectList.length; iter++) {
            CAP.trDebug("addOperation obj " + accessObjectList[iter]);
            synchronized (operationObjTable_) {
                if (operationObjTable_.containsKey(accessObjectList[iter])) {  //operation object exist
                    result = -3003;
                    break;
                }
                else {
                    //Create SEC operation object in DB
                    result = (int)SecApDbManager.addOperationObj(accessObjectList[iter]);
                    if (result >= 0) {  //success
                        OperationObj opObj = new OperationObj(result, accessObjectList[iter]);
                        operationObjTable_.put(accessObjectList[iter], opObj);  //put it into MO Table.
                        
                        //Send notification.
                        SecNotifyMgr.notifySecOperationObjCreation(accessObjectList[iter]);
                    }
                    else {  //failed
                        CAP.trError("ERROR: AccessPointManager::addOperationObj " + accessObjectList[iter] + " failed.");
                        break;
                    }
                }
            }
        }
        CAP.trDebug("AccessPointManager::addOperationObj }");
        return result;
    }

    /**
     * Delete Operation Name. If there is no access point
     * contains this operation name.
     * @param accessActionList name of operation name to be deleted.
     * @return retCode
     */
    public static int deleteOperationName(String[] accessActionList) {
        // Deletes operation names in array order. It stops at an unknown name (-3002), at a name
        // still used by any access point (-3007), or at a database failure. Names deleted before
        // the stop remain deleted.
        CAP.trDebug("AccessPointManager::deleteOperationName {");
        int result = 0;
        int iter = 0;

        synchronized (operationNameTable_) {
            synchronized (accessPointTable_) {
                for (iter = 0; iter < accessActionList.length; iter++) {
                    CAP.trDebug("delete Operation Name " + accessActionList[iter]);
                    // The lookup uses only the memory table, so a name present in the database but
                    // not loaded counts as missing.
                    if (!operationNameTable_.containsKey(accessActionList[iter])) {    //doesn't exist
                        CAP.trError("ERROR:: AccessPointManager::deleteOperationName " + accessActionList[iter] + " doesn't exist.");
                        result = -3002;
                        break;
                    }
                    else {
                        //Need to check the satisfiability first.
                        //Check access point table about this operation. If exists sth, return failure.
                        Iterator iterAp = accessPointTable_.keySet().iterator();
                        while (iterAp.hasNext()) {
                            SecAccessPoint secAccessPoint = (SecAccessPoint)accessPointTable_.get(iterAp.next());
                            if (secAccessPoint.operationName.equals(accessActionList[iter])) {
                                result = -3007;
                            }
                        }
                        // Earlier iterations reach this point only with a non-negative result, so
                        // a negative value here can only come from the scan just above.
                        if (result < 0) {
                            CAP.trError("ERROR:: delete operation name " + accessActionList[iter] + " failed since Access Point Exist.");
                            break;
                        }

                        //Delete Operation name from DB.
                        result = (int)SecApDbManager.deleteOperationName(accessActionList[iter]);
                        if (result < 0) { //failed
                            CAP.trError("ERROR:: delete operation name " + accessActionList[iter] + " failed.");
                            break;
                        }
                        else {
                            //Delete operation name from memory table.
                            CAP.trDebug("Delete operation name " + accessActionList[iter] + " successful!");
                            operationNameTable_.remove(accessActionList[iter]);
                            
                            //Send notification.
                            SecNotifyMgr.notifySecOperationNameDeletion(accessActionList[iter]);
                        }
                    }
                }
            }
        }
        CAP.trDebug("AccessPointManager::deleteOperationName }");
        return result;
    }
    /**
     * For each operation object it finds the access points using it and asks RoleManager to drop
     * them from roles. It then deletes the object and those access points in the database and
     * removes them from memory. The trace reads operNames[0], so the array must hold at least one
     * name. Early returns keep the changes already made for earlier names.
     */
    public static int deleteOperObjCascade(String[] operNames) {
    	CAP.trDebug("APManager deleteOperObjCascade oldName:"+operNames[0]);
    	int result = 0;    	
    	synchronized (operationObjTable_) {
            synchronized (accessPointTable_) {    	            
            	for (int i=0;i<operNames.length;i++) {
            		OperationObj operation = (OperationObj) operationObjTable_.get(operNames[i]);
                	// list holds the boxed access point IDs and nameList the matching names, both
                	// at the same index.
                	List list = new ArrayList();//used for roleManage
                	List nameList = new ArrayList();
                	// An unknown object name returns -3002 at once, with both locks released by
                	// leaving the synchronized blocks.
                	if (operation == null) {//old not exists
                		return -3002;
                	}      
                	//match old operName
                	Iterator iterAp = accessPointTable_.values().iterator();            	
                	// Matching is on the operationObj field, not on the access point name.
                	while (iterAp.hasNext()) {
                		SecAccessPoint accessPoint = (SecAccessPoint)iterAp.next();
                		if (accessPoint.operationObj.equals(operNames[i])) {                			
                			list.add(new Long(accessPoint.accessPointId));
                			nameList.add(accessPoint.accessPointName);
                		}
                	}
                	// The IDs are unboxed into a long[] for RoleManager and the database call. For
                	// example, an object used by access points with IDs 11 and 12 gives {11, 12}.
                	long[] apList = new long[list.size()];
                	for (int j=0;j<list.size();j++) {
                		apList[j] = ((Long)list.get(j)).longValue();
                	}
                	String[]  roleList = RoleManager.deleteRoleAPs(apList);                	
                	// A null role list returns -502 before the database cascade, so this object
                	// and its access points remain in the database and in memory.
                	if (roleList == null) {
                		return -502;
                	}                        	
                	// The cascade receives the object's ID together with the collected access
                	// point IDs, so the database removes both in one call.
                	result = (int)SecApDbManager.deleteOperObjCascade(operation.operationObjId,apList);
                	if (result < 0) {//db failed
                		return result;
                	}
                	// The memory tables change only after the database cascade succeeded. A
                	// deletion notification is then sent for each removed access point. No
                	// deletion notification for the operation object itself is sent here.
                	operationObjTable_.remove(operNames[i]);
                	for (int k=0;k<nameList.size();k++) {                		
                		CAP.trDebug("AccessPoint Deletion,AP:"+nameList.get(k).toString());
                		accessPointTable_.remove(nameList.get(k).toString());
                		SecNotifyMgr.notifySecAccessPointDeletion(nameList.get(k).toString());
                	}
                	// The role event goes out after both tables are updated, using the list
                	// RoleManager returned earlier.
                	RoleManager.sendEvent(roleList);                	
            	}
            	return result; 
            }
    	}
    }
    /**
     * Renames oldOperNames[i] to newOperNames[i] for each i, so newOperNames must be at least as
     * long as oldOperNames. Each access point using the old object is moved to the new one, and
     * any access point name starting with the old name gets that prefix replaced. The database is
     * updated first. Then the tables, the notifications and RoleManager follow, and an early
     * return keeps the changes made for earlier names.
     */
    public static int updateOperationObj(String[] oldOperNames,String[] newOperNames) {
    	CAP.trDebug("APManager updateOperationObj oldName:"+oldOperNames[0]);
    	int result = 0;    	
    	
    	synchronized (operationObjTable_) {
            synchronized (accessPointTable_) {
            	// Only logs the current operation object names before any change.
            	printMap(operationObjTable_);
            	for (int i=0;i<oldOperNames.length;i++) {
            		OperationObj operation = (OperationObj) operationObjTable_.get(oldOperNames[i]);            	
                	if (operation == null) {//old not exists
                		return -3002;
                	}                	              	
                	// Keys are the access point names after renaming, and the values are the
                	// existing SecAccessPoint objects.
                	Map map = new HashMap();
                	//match old operName
                	Iterator iterAp = accessPointTable_.values().iterator();
                	
                	while (iterAp.hasNext()) {
                		SecAccessPoint accessPoint = (SecAccessPoint)iterAp.next();
                		// For example, with old name Alarm and new name Fault, access point
                		// AlarmRead maps to FaultRead, while ReadAlarm, which also uses Alarm,
                		// keeps its name.
                		if (accessPoint.operationObj.equals(oldOperNames[i])) {
                			//make new access point key in map by replacing the old name prefix literally, or keep the name when it has no such prefix.
                			map.put(accessPoint.accessPointName.startsWith(oldOperNames[i]) ? newOperNames[i] + accessPoint.accessPointName.substring(oldOperNames[i].length()) : accessPoint.accessPointName,accessPoint);
                		}                		
                	}
                	// The database call gets the OperationObj still carrying its old name, plus
                	// the new name and the planned access point names. A negative result returns
                	// before any memory change for this name.
                	result = (int)SecApDbManager.updateOperationObj(operation,newOperNames[i],map);
                	if (result < 0) {//db failed
                		return result;
                	}                	
                	//if db success,then update local AccessPoint reference.
                	Iterator itor = map.entrySet().iterator();
                	List deleteList = new ArrayList();
                	List addList = new ArrayList();
                	List apList = new ArrayList();
                	while (itor.hasNext()) {
                		Map.Entry entry = (Map.Entry)itor.next();
                		SecAccessPoint accessPoint = (SecAccessPoint)entry.getValue();
                		// The old name must be saved here, because the next steps overwrite it on
                		// the shared object that is still stored in the table under that old key.
                		deleteList.add(accessPoint.accessPointName);//store old AP name for there is no way to construct oldAPName.
                		CAP.trDebug("Before Name:"+accessPoint.accessPointName);
                		accessPoint.accessPointName = entry.getKey().toString();                		
                		CAP.trDebug("After Name:"+accessPoint.accessPointName);
                		accessPoint.operationObj = newOperNames[i];                		
                		// An IDL AccessPoint is built from the updated fields because the creation
                		// notification takes that type, not SecAccessPoint.
                		AccessPoint ap = new AccessPoint();
                		ap.accessPointName = accessPoint.accessPointName;
                		ap.accessPointDescription = accessPoint.accessPointDesc;
                		ap.operationObject = accessPoint.operationObj;
                		ap.operationName = accessPoint.operationName;
                		addList.add(ap);
                		apList.add(accessPoint);
                	}
                	// All old keys are removed before any new key is added. An access point whose
                	// name did not change has equal old and new keys, so it is removed and then
                	// put back, not lost.
                	for (int j=0;j<deleteList.size();j++) {
                		accessPointTable_.remove(deleteList.get(j).toString());
                	}
                	for (int j=0;j<apList.size();j++) {
                		SecAccessPoint accessPoint = (SecAccessPoint)apList.get(j);
                		accessPointTable_.put(accessPoint.accessPointName,accessPoint);
                	}
                	// The same OperationObj, with its ID unchanged, is moved from the old key to
                	// the new key.
                	operationObjTable_.remove(operation.operationObjName);
                	operation.operationObjName = newOperNames[i];
                	operationObjTable_.put(newOperNames[i],operation);
                	
                	// Every moved access point, including one whose name did not change, gets a
                	// deletion notification under its old name followed by a creation notification
                	// under its new name.
                	int size = addList.size();
                	for (int j=0;j<size;j++) {
                		CAP.trDebug("AccessPoint Deletion,AP:"+deleteList.get(j).toString());                		
                		SecNotifyMgr.notifySecAccessPointDeletion(deleteList.get(j).toString());//delete old AP
                		AccessPoint ap = (AccessPoint)addList.get(j);
                		CAP.trDebug("AccessPoint Creation,AP:"+ap.accessPointName);
                		SecNotifyMgr.notifySecAccessPointCreation(ap);//create new AP with new Name
                	}
                	// RoleManager receives the updated objects only after the tables and
                	// notifications are done.
                	RoleManager.updateRoleAPs((SecAccessPoint[])apList.toArray(new SecAccessPoint[size]));
            	}
            	// Returns the database result of the last rename.
            	return result;
            }
    	}
    }
    /**
     * Delete Operation Object. If there is no access point
     * contains this operation object.
     * @param accessObjectList name of operation object to be deleted.
     * @return retCode
     */
    public static int deleteOperationObj(String[] accessObjectList) {
        // Same flow as deleteOperationName for operation objects. An unknown name gives -3004, an
        // object still used by an access point gives -3008, and a database failure stops the loop.
        // Deletions already done are kept.
        CAP.trDebug("AccessPointManager::deleteOperationObj {");
        int result = 0;
        int iter = 0;

        synchronized (operationObjTable_) {
            synchronized (accessPointTable_) {
                for (iter = 0; iter < accessObjectList.length; iter++) {
                    CAP.trDebug("Try to deleteOperation obj " + accessObjectList[iter]);
                    if (!operationObjTable_.containsKey(accessObjectList[iter])) {    //doesn't exist.
                        CAP.trError("ERROR: AccessPointManager::deleteOperationObj " + accessObjectList[iter] +" doesn't exist!"); 
                        result = -3004;
                        break;
                    }
                    else {
                        //Need to check the satisfiability first.
                        //Check access point table about this operation object. If exists sth, return failure.
                        Iterator iterAp = accessPointTable_.keySet().iterator();
                        while (iterAp.hasNext()) {
                            SecAccessPoint secAccessPoint = (SecAccessPoint)accessPointTable_.get(iterAp.next());
                            if (secAccessPoint.operationObj.equals(accessObjectList[iter])) {
                                result = -3008;
                            }
                        }
                        // A negative value can only come from the scan, since an earlier negative
                        // result would already have ended the loop.
                        if (result < 0) {
                            CAP.trError("ERROR:: delete operation name " + accessObjectList[iter] + " failed since Access Point contain the operation object.");
                            break;
                        }
                        //Delete Operation Object in DB and table.
                        result = (int)SecApDbManager.deleteOperationObj(accessObjectList[iter]);
                        if (result < 0) { //failed
                            CAP.trError("ERROR: AccessPointManager::deleteOperationObj " + accessObjectList[iter] + " failed.");
                            break;
                        }
                        else {
                            //Delete operation object from memory table.
                            CAP.trDebug("AccessPointManager::deleteOperationObj " + accessObjectList[iter] +" successful!");
                            operationObjTable_.remove(accessObjectList[iter]);
                            
                            //Send notification.
                            SecNotifyMgr.notifySecOperationObjDeletion(accessObjectList[iter]);
                        }
                    }
                }
            }
        }
        CAP.trDebug("AccessPointManager::deleteOperationObj }");
        return result;
    }

    /**
     * Check the parameters of accessPoint addition.
     * @param accessPoint
     * @return retCode
     */
    public static int checkAccessPointPara(AccessPoint accessPoint) {
        // The name must have 1 to 100 characters. The description may be empty but not null and
        // may hold at most 200 characters. Both checks run, so both errors can be logged before
        // -2044 is returned. Operation name and operation object are not checked here.
        CAP.trDebug("AccessPointManager::checkAccessPointPara {");
        int result = 0;

        //Check accessPoint itself.
        if (accessPoint == null) {
            result = -2044;
        }
        else {
            if (accessPoint.accessPointName == null || accessPoint.accessPointName.length() == 0 ||accessPoint.accessPointName.length() > 100) {    //name
                CAP.trError("AccessPoint Name Error!");
                result = -2044;
            }
            if (accessPoint.accessPointDescription == null || accessPoint.accessPointDescription.length() > 200) {  //desc
                CAP.trError("AccessPoint Desc Error!");
                result = -2044;
            }
        }

        CAP.trDebug("AccessPointManager::checkAccessPointPara }");
        return result;
    }

    /**
     * Create new Access Points.
     * @param accessPointList information of access point to add.
     * @return retCode, On successful completion, the ID of the last created access point is returned. 
     * On failure, one of retCode_xxx is returned.
     */
    public static int createAccessPoints(AccessPoint[] accessPointList) {
        // An access point name already present sets -3005 but the loop goes on to the next entry.
        // A missing operation name or object, or a database failure, stops the loop. The result is
        // whatever the last handled entry produced: [existing, new] returns the new ID, while
        // [new, existing] returns -3005.
        CAP.trDebug("AccessPointManager::createAccessPoints {");
        int result = 0;
        for (int iter = 0; iter < accessPointList.length; iter++) {
            //debug purpose.
            CAP.trDebug("AccessPoint: " + accessPointList[iter].accessPointName + " "
            		+ accessPointList[iter].operationName + " " + accessPointList[iter].operationObject + " " 
            		+ accessPointList[iter].accessPointDescription);
        }

        // The loop uses while with iter++ at the bottom. A break inside the synchronized blocks
        // leaves the loop and releases all three locks.
        int iter = 0;
        while (iter < accessPointList.length) {
            CAP.trDebug("createAccessPoints obj " + accessPointList[iter].accessPointName);
            String apName = accessPointList[iter].accessPointName;
            // Each access point takes all three locks in the shared order, because it reads the
            // name and object tables and writes the access point table.
            synchronized (operationNameTable_) {
            synchronized (operationObjTable_) {
            synchronized (accessPointTable_) {
                if (accessPointTable_.containsKey(apName)) {
                    //Already exist, report failure and skip it.
                    CAP.trError("ERROR: AccessPointManager::createAccessPoints failed - already exist!");
                    result = -3005;
                }
                else {  //Create one Access Point.
                    //to get operation name ID & operation obj ID.
                    long operNameId = -1, operObjId = -1;
                    // The other two tables are read here while all three locks are held, in the documented order.
                    if (!operationNameTable_.containsKey(accessPointList[iter].operationName)) {
                        CAP.trError("ERROR: AccessPointManager::createAccessPoints operation name " 
                                + accessPointList[iter].operationName + " don't exist.");
                        result = -3002;
                        break;
                    }
                    else {
                        OperationName opName = (OperationName) operationNameTable_.get(accessPointList[iter].operationName);
                        operNameId = opName.operationNameId;
                    }

                    if (!operationObjTable_.containsKey(accessPointList[iter].operationObject)) {
                        CAP.trError("ERROR: AccessPointManager::createAccessPoints operation obj " 
                                + accessPointList[iter].operationObject + " don't exist.");
                        result = -3004;
                        break;
                    }
                    else {
                        OperationObj opObj = (OperationObj) operationObjTable_.get(accessPointList[iter].operationObject);
                        operObjId = opObj.operationObjId;
                    }

                    //Create a SEC Access Point object.
                    SecAccessPoint secAp = new SecAccessPoint(result, apName, operNameId, accessPointList[iter].operationName,
                        operObjId, accessPointList[iter].operationObject, accessPointList[iter].accessPointDescription);
                    // A non-negative return is taken as the new access point ID.
                    result = (int) SecApDbManager.createAccessPoint(secAp);
                    if (result < 0) {   //failed
                        CAP.trError("ERROR: AccessPointManager::createAccessPoints " + accessPointList[iter].accessPointName + " failed."); 
                        break;
                    }
                    else {
                        //Update access point ID.
                    	CAP.trDebug("Update access point ID from "+secAp.accessPointId+" to "+result);
                        secAp.accessPointId = result;
                        CAP.trDebug("Insert access point " + apName + " to DB successful!");
                        // The entry is added under apName, the name checked for duplicates above.
                        accessPointTable_.put(apName, secAp);
                        
                        //Send notification.
                        SecNotifyMgr.notifySecAccessPointCreation(accessPointList[iter]);
                    }
                }
            }
            }
            }
            iter++; //go to next access point
        }
        CAP.trDebug("AccessPointManager::createAccessPoints }");
        return result;
    }

    /**
     * Delete Access Points.
     * @param accessPointNameList name of access point to be deleted.
     * @return retCode
     */
    public static int deleteAccessPoints(String[] accessPointNameList) {
        // Only the access point lock is held. A name not in memory is logged and skipped without
        // changing result. An access point still in a role gives -3009 and stops, and a database
        // failure also stops the loop.
        CAP.trDebug("AccessPointManager::deleteAccessPoints {");
        int result = 0;
        int iter = 0;

        synchronized (accessPointTable_) {
            for (iter = 0; iter < accessPointNameList.length; iter++) {   //one one deletion
                CAP.trDebug("deleteAccessPoints obj " + accessPointNameList[iter]); 
                if (accessPointTable_.containsKey(accessPointNameList[iter])) {
                    SecAccessPoint secAccessPoint = (SecAccessPoint)accessPointTable_.get(accessPointNameList[iter]);
                    // RoleManager is consulted while this class holds the access point lock.
                    if (RoleManager.checkApExistency(secAccessPoint)) {  //if access point exist in one role.
                        result = -3009;
                        break;
                    }
                    else {
                        //Delete Access Point in DB.
                        result = (int)SecApDbManager.deleteAccessPoint(accessPointNameList[iter]);
                        if (result < 0) {
                            CAP.trError("ERROR: AccessPointManager::deleteAccessPoints " + accessPointNameList[iter] + " failed.");
                            break;
                        }
                        else {
                            //Delete in memory Table. 
                            CAP.trDebug("AccessPointManager::deleteAccessPoints " + accessPointNameList[iter] +" successful!");
                            accessPointTable_.remove(accessPointNameList[iter]);
                            
                            //Send notification.
                            SecNotifyMgr.notifySecAccessPointDeletion(accessPointNameList[iter]);
                        }
                    }
                }
                else {  //No such access point exists.
                    CAP.trError("ERROR: AccessPointManager::deleteAccessPoints " + accessPointNameList[iter] + " don't exist!");
                }
            }
        }
        CAP.trDebug("AccessPointManager::deleteAccessPoints }");
        return result;
    }
    /**
     * Logs each key's toString. Hashtable keys cannot be null, so toString is always safe to call
     * here.
     */
    public static void printMap(Map map) {
    	Iterator itor = map.keySet().iterator();
    	while (itor.hasNext()) {
    		CAP.trDebug("Name:"+itor.next().toString());
    	}
    }

}
