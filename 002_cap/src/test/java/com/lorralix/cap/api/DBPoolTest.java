package com.lorralix.cap.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.cap.CapManager;

import org.junit.Test;

public class DBPoolTest {

	@Test
	public void poolHandsOutH2ConnectionsWithSequences() throws Exception {
		TestSupport.startDatabase();
		assertTrue(CapManager.init(System.getProperty("CAP.FILE")));
		DBConnection conn = CAP.getDBConnection2();
		conn.createStatement().execute("CREATE SEQUENCE api_pool_seq");
		int first = conn.getSequence("api_pool_seq");
		assertEquals(first + 1, conn.getSequence("api_pool_seq"));
		CAP.releaseDBConnection(conn, false);

		DBConnection again = CAP.getDBConnection2();
		assertTrue(again.prepareStatement("SELECT current_timestamp").executeQuery().next());
		CAP.releaseDBConnection(again, false);
	}
}
