/*
 * Holds one user row for UserTableModel; equality compares only m_user_name, so addData's
 * duplicate check and sort's selection lookup treat rows with the same name as one user.
 */
package com.lorralix.cap.console.application.security;

class UserTableData {
    public String m_user_name;
    public String[] m_role_list;
    public String m_creation_time;
    public short  m_if_locked;
    public String m_description;
    public int selectedRole = 0;

    public boolean equals(Object o) {
        if (o instanceof UserTableData) {
            UserTableData data = (UserTableData) o;
            if (data.m_user_name.equals(m_user_name)) {
                return true;
            } else {
                return false;

            }
        }
        return false;
    }
}
