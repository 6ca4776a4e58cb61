/*
 * Drives tracing through CAP with a config file written to a temp directory, and checks the
 * written trace files after CAP.release. A second initTrace under a new name must open a new file,
 * which shows that release allows reinitialisation. A second test checks GMTTimeUtilities against
 * UTC while the default zone is temporarily changed.
 */
package com.lorralix.cap.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorralix.cap.api.tracemanager.TraceManager;
import com.lorralix.cap.api.tracemanager.util.GMTTimeUtilities;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.TimeZone;

import org.junit.Test;

public class TraceTest {

	/**
	 * SELF holds a reference to its own class, so dataObjectTrace meets the same object again
	 * while it is still listing it.
	 */
	public static class Self {
		public static final Self SELF = new Self();
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void tracesRotateAtActiveLevelsAndReinitAfterRelease() throws Exception {
		File dir = Files.createTempDirectory("trace").toFile();
		File cfg = new File(dir, "trace.cfg");
		// A maximum size of 1 with 50 errors forces rotation into numbered files, and active level
		// 1 keeps the debug lines out.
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
		assertTrue(TraceManager.dataObjectTrace(Self.SELF).contains("SELF{(already listed above)}SELF"));
		CAP.release();
		assertTrue(read(new File(dir, "again.traces")).contains("second session"));
	}

	@Test
	public void gmtTimeIsUtcInAHalfHourZone() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Kolkata is UTC+5:30, so a conversion that shifts only by whole hours would be off by 30
		// minutes.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			LocalDateTime gmt = LocalDateTime.parse(GMTTimeUtilities.getGMTTime(),
					DateTimeFormatter.ofPattern(GMTTimeUtilities.UTCDateFormat_));
			assertEquals(0, ChronoUnit.MINUTES.between(gmt, LocalDateTime.now(ZoneOffset.UTC)));
			assertTrue(Math.abs(GMTTimeUtilities.getGMTTimeHolder().tms_ - System.currentTimeMillis()) < 60000);
		} finally {
			// The default zone is restored so that the change does not leak into other tests.
			TimeZone.setDefault(zone);
		}
	}
}
