/*
 * Round-trips the copied CAP.xml through CAPFileWriter. It sets the entry and local points,
 * updates a property through CAP, writes to a temporary file, and reads that file back with a new
 * writer.
 */
package com.lorralix.cap.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lorralix.cap.TestSupport;
import com.lorralix.cap.api.cap.CAPFileWriter;
import com.lorralix.cap.api.cap.CapManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class CAPFileWriterTest {

	@Test
	public void rewritesServiceUrlsAndPropertiesForALoginHost() throws Exception {
		File dest = new File(Files.createTempDirectory("cap").toFile(), "CAP.xml");
		CAPFileWriter writer = CAPFileWriter.getCAPFileWriter(new File(TestSupport.capHome(), "cfg/CAP.xml").getPath());
		// The expected URLs treat the entry port as the first of four consecutive ports. 41000
		// gives SecurityService on 41000, ProcessMgtService on 41001, NameService on 41002 and
		// NotificationService on 41003.
		writer.setEntryPoint("127.0.0.1", "41000");
		// A port that is not a number is refused and leaves the URLs as they are.
		assertThrows(IllegalArgumentException.class, () -> writer.setEntryPoint("127.0.0.1", "41x00"));
		// The local point's port is expected back as NAV.SERVER.PORT in the Common section.
		writer.setLocalPoint("127.0.0.1", "41010");
		CAP.initCapFile(writer);
		// Goes through CAP rather than the writer, so it relies on initCapFile having attached
		// this writer.
		CAP.updateProperty("CorbaServer", "Channels", new String[] {"A", "B"});
		assertTrue(writer.write(dest.getPath()));
		CapManager.release();

		// A fresh writer on dest checks what was written to disk, not the in-memory state of the
		// first writer.
		CAPFileWriter read = CAPFileWriter.getCAPFileWriter(dest.getPath());
		assertEquals("corbaloc::127.0.0.1:41000/SecurityService", read.getSecurityServiceUrl());
		assertEquals("corbaloc::127.0.0.1:41001/ProcessMgtService", read.getProcessMgtServiceUrl());
		assertEquals("corbaloc::127.0.0.1:41002/NameService", read.getNamingServiceUrl());
		assertEquals("corbaloc::127.0.0.1:41003/NotificationService", read.getNotifyDatas().getUrl());
		assertEquals("41010", read.getServiceManagerCfg("Common").getStringValueByName("NAV.SERVER.PORT"));
		assertArrayEquals(new String[] {"A", "B"},
				read.getServiceManagerCfg("CorbaServer").getStringValuesByName("Channels"));
	}
}
