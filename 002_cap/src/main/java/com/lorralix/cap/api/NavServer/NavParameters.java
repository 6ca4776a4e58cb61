/*
 * Holds one queued navigation request, the target USM name, its parameter list and optional CORBA
 * data, so NavigationServer can keep it until that USM registers and then forward it. toString
 * prints the name and one numbered name/value line per entry for debug traces.
 */
package com.lorralix.cap.api.NavServer;

import com.lorralix.cap.idl.NavigationManagement.NavigationData;

import org.omg.CORBA.Any;

/**
 * This class stores parameters passed by navigateToClient function
 */
public class NavParameters {
    public String usmName;
    public NavigationData[] dataList;
    //for optional info.
    public Any other;

    /**
     * The array is copied element by element into one of the same length, so later changes to the
     * caller's array don't alter the queued request. A null name or list throws
     * NullPointerException here.
     */
    public NavParameters(String toUsmName_, NavigationData[] dataList_, Any other_) {
        //copy data into own array; the elements themselves are shared.
        usmName = new String(toUsmName_);
        int iter = 0;
        dataList = new NavigationData[dataList_.length];
        for (iter = 0; iter < dataList_.length; iter++) {
            dataList[iter] = dataList_[iter];
        }
        other = other_;
    }

    /**
     * Each entry becomes a line such as "0 Name: a Value: b", numbered from zero in list order.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("UsmName   : " + usmName + "\n");
        sb.append("DataList  : " + "\n");
        for (int iter = 0; iter < dataList.length; iter++) {
            sb.append(iter + " Name: " + dataList[iter].paramName + " Value: " + dataList[iter].paramValue + "\n");
        }
	    return sb.toString();
    }
}
