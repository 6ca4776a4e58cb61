package com.lorralix.cap.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class TraceTest {

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void tracesRotateAtActiveLevelsAndReinitAfterRelease() throws Exception {
		File dir = Files.createTempDirectory("trace").toFile();
		File cfg = new File(dir, "trace.cfg");
		Files.write(cfg.toPath(), ("TRACE_FILE_NAME=unit\nTRACE_OUTPUT_PATH=" + dir.getPath()
				+ "\nTRACE_MAX_SIZE=1\nTRACE_MAX_FILE_NUMBER=3\nTRACE_ACTIVE_LEVELS=1\n").getBytes());

		assertTrue(CAP.initTrace(null, cfg.getPath()));
		for (int i = 0; i < 50; i++) {
			CAP.trError("error " + i);
			CAP.trDebug("debug " + i);
		}
		CAP.release();
		String all = read(new File(dir, "unit.traces")) + read(new File(dir, "unit.traces.1"));
		assertTrue(all.contains("-(1)-") && all.contains("error 49"));
		assertFalse(all.contains("debug "));

		assertTrue(CAP.initTrace("again", cfg.getPath()));
		CAP.trError("second session");
		CAP.release();
		assertTrue(read(new File(dir, "again.traces")).contains("second session"));
	}
}
