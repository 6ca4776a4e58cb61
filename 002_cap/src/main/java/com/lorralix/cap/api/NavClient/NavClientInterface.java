/*
 * Callback supplied to initNavClient. NavigationClientImpl calls displayUsm when the server
 * navigates here.
 */
package com.lorralix.cap.api.NavClient;

import com.lorralix.cap.idl.NavigationManagement.NavigationData;

import org.omg.CORBA.Any;

public interface NavClientInterface {
	int displayUsm(String toUsmName, NavigationData[] dataList, Any other);
}
