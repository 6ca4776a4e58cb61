/*
 * Tests the connection pool against the H2 server of TestSupport. It covers CapManager.init on the
 * copied CAP file, connections from CAP.getDBConnection2, sequences, and whether
 * releaseDBConnection commits or rolls back a connection's work.
 */
package com.lorralix.cap.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.cap.CapManager;
import com.lorralix.cap.api.database.DBConnectionManager;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

public class DBPoolTest {

	@Test
	public void poolHandsOutH2ConnectionsWithSequences() throws Exception {
		// Starts H2 only if no earlier test did, and runs no scripts.
		TestSupport.startDatabase();
		assertTrue(CapManager.init(System.getProperty("CAP.FILE")));
		DBConnection conn = CAP.getDBConnection2();
		conn.createStatement().execute("CREATE SEQUENCE api_pool_seq");
		// Only the step between consecutive values is checked, not a starting value.
		int first = conn.getSequence("api_pool_seq");
		assertEquals(first + 1, conn.getSequence("api_pool_seq"));
		CAP.releaseDBConnection(conn, false);

		// A borrow after a release must still yield a working connection.
		DBConnection again = CAP.getDBConnection2();
		assertTrue(again.prepareStatement("SELECT current_timestamp").executeQuery().next());
		CAP.releaseDBConnection(again, false);
	}

	@Test
	public void releaseCommitsOrRollsBackWhateverThePoolDoesWithTheConnection() throws Exception {
		TestSupport.startDatabase();
		assertTrue(CapManager.init(System.getProperty("CAP.FILE")));
		DBConnection a = CAP.getDBConnection2(), b = CAP.getDBConnection2(), c = CAP.getDBConnection2();
		// CREATE TABLE and the two INSERTs run on different connections, so each connection's fate
		// after release is seen separately.
		a.createStatement().execute("CREATE TABLE api_pool_rows (v INT)");
		b.createStatement().execute("INSERT INTO api_pool_rows VALUES (1)");
		c.createStatement().execute("INSERT INTO api_pool_rows VALUES (2)");
		CAP.releaseDBConnection(a, false);
		CAP.releaseDBConnection(b, false); // 3 connected, 1 used, min 2: b is closed, its work committed
		CAP.releaseDBConnection(c, true); // after an error: c's work is rolled back
		// A separate JDBC connection sees only committed rows. Row 1 from b counts and row 2 from
		// c was rolled back, so SUM is 1.
		try (Connection db = TestSupport.connectDatabase()) {
			ResultSet rs = db.createStatement().executeQuery("SELECT SUM(v) FROM api_pool_rows");
			assertTrue(rs.next());
			assertEquals(1, rs.getInt(1));
		}

		// A pool built directly is independent of the pool behind CAP. releaseAll followed by a
		// release of one of its connections must not throw.
		DBConnectionManager pool = new DBConnectionManager();
		assertTrue(pool.init());
		DBConnection held = pool.getDBConnection();
		pool.releaseAll();
		pool.releaseDBConnection(held, false); // a connection of the released pool is ignored
	}
}
