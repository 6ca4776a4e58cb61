package com.lorralix.cap.api.NavServer;

import com.lorralix.cap.idl.NavigationManagement.NavigationData;

import org.omg.CORBA.Any;

/**
 * This interface defines operations for the Navigation Server.
 */
public interface NavServerInterface {
    /**
     * This operation sets the specified USM to the foreground. The field of the dataList
     * have the same meaning like CAP struct NavigationData.
     * @param toUsmName The USM to be setted to the front
     * @param dataList	parameters list
     * @param other optional information
     * @return result code of the display operation
     */
    int displayUsm(String toUsmName, NavigationData[] dataList, Any other);
}
