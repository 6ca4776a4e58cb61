/*
 * Holds one role row: its name, access points, users and description, plus two selection indexes
 * that start at 0. Two rows are equal when their role names are equal, which RoleTableModel relies
 * on in addData and sort.
 */
package com.lorralix.cap.console.application.security;

import java.util.ArrayList;

class RoleTableData {
	public String m_role_name;

	public ArrayList m_access_point_list;

	public ArrayList m_user_list;

	public String m_description;

	public int selected_accesspoint_index = 0;

	public int selected_user_index = 0;

	RoleTableData() {
		super();
	}

	/**
	 * 角色名相同即视为相等。
	 */
	public boolean equals(Object obj) {
		if (obj instanceof RoleTableData) {
			RoleTableData role_data = (RoleTableData) obj;
			if (role_data.m_role_name.equals(m_role_name))
				return true;
			else
				return false;
		} else
			return false;
	}
}
