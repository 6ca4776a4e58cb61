/*
 * Holds one session row (id, user, server and login time) in public fields, which the
 * four-argument constructor sets all at once. Equality compares only m_id, which lets
 * SessionTableModel.addData skip a session that is already listed.
 */
package com.lorralix.cap.console.application.security;

class SessionTableData {
	public String m_id;

	public String m_user;

	public String m_server;

	public String m_login_time;

	public SessionTableData() {
		super();
	}

	public SessionTableData(String id, String user, String server, String login_time) {
		super();
		m_id = id;
		m_user = user;
		m_server = server;
		m_login_time = login_time;
	}

	public boolean equals(Object arg_data) {
		if (!(arg_data instanceof SessionTableData)) {
			return false;
		} else {
			if (((SessionTableData) arg_data).m_id.equals(m_id)) {
				return true;
			} else {
				return false;
			}
		}
	}
}
