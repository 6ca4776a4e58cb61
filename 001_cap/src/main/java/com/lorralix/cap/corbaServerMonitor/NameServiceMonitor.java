/*
 * Launches a name server through a configured command and keeps probing it from a
 * NameServerChecker thread, exiting the JVM with status -1 once a probe fails. clean runs the
 * configured stop command. The checker starts only after the launch succeeds and a check path is
 * configured.
 */
package com.lorralix.cap.corbaServerMonitor;

import com.lorralix.cap.Process.mgr.ProcStateManager;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ServiceManager;
import com.lorralix.cap.api.cap.CapManager;

public class NameServiceMonitor extends ServiceManager {
	public static final String KEY_NAMESERVER_START = "NameServer.StartCmd";
	public static final String KEY_NAMESERVER_STOP = "NameServer.StopCmd";
	public static final String KEY_NAMESERVER_NAME = "NameServer.Name";
	public static final String KEY_NAMESEREVR_INTERVAL = "NameServer.CheckInterval";
	public static final String KEY_NAMESERVER_CHECK_PATH = "NameServer.CheckPath";

	public NameServiceMonitor(String[] args) {
		super(args);
	}

	/**
	 * A missing check path returns false after the server process has already been launched.
	 */
	public boolean init() {
		if (!super.init()) {
			CAP.trDebug("Failed to initiailze ServiceManager!");
			return false;
		}
		String startCmd = (String) fileReader.getStringValueByName(KEY_NAMESERVER_START);
		if (!execute(startCmd)) {
			CAP.trError("Failed to launch name server:" + startCmd);
			return false;
		}
		String checkPath = (String) fileReader.getStringValueByName(KEY_NAMESERVER_CHECK_PATH);
		if (checkPath == null || checkPath.length() <= 0) {
			CAP.trDebug("NameServer.CheckPath not setted!");
			return false;
		}
		// Here the interval is read in milliseconds and must exceed 1000: 5000 gives 5000 ms,
		// while 5, 1000 or a missing value keeps 10000 ms.
		long t = 10 * 1000;
		Long interval = (Long) fileReader.getLongValueByName(KEY_NAMESEREVR_INTERVAL);
		if (interval != null && interval.longValue() > 1000) {
			t = interval.longValue();
		}
		new NameServerChecker(t, checkPath).start();
		return true;
	}

	public void clean() {
		String stopCmd = (String) fileReader.getStringValueByName(KEY_NAMESERVER_STOP);
		if (!execute(stopCmd)) {
			CAP.trDebug("Failed to stop name server:" + stopCmd);
		}
		super.clean();
	}

	/**
	 * Returns true once the process starts, without examining its exit status; a null or empty
	 * command is logged and gives false.
	 */
	private boolean execute(String cmdLine) {
		boolean ok = false;
		try {
			Process p = Runtime.getRuntime().exec(cmdLine);
			p.getOutputStream().close();
			ProcStateManager.drainStream(p.getInputStream());
			ProcStateManager.drainStream(p.getErrorStream());
			ok = true;
		} catch (Exception ex) {
			CAP.trException(ex);
		}
		return ok;
	}

	public static void main(String[] args) {
		NameServiceMonitor monitor = new NameServiceMonitor(args);
		monitor.start();
	}

	class NameServerChecker extends Thread {
		long checkInterval;
		String checkPath;

		public NameServerChecker(long checkInterval, String checkPath) {
			super("NameServerChecker");
			setDaemon(false);
			this.checkInterval = checkInterval;
			this.checkPath = checkPath;
		}

		/**
		 * Sleep or probe exceptions are logged and the loop continues; only a false probe ends the
		 * loop and exits the JVM.
		 */
		public void run() {
			CAP.trDebug("NameServerChecker started");
			boolean nameServerIsOk = true;
			while (nameServerIsOk) {
				try {
					Thread.sleep(checkInterval);
					nameServerIsOk = checkNameServer(checkPath);
				} catch (Exception ex) {
					CAP.trException(ex);
				}
			}
			CAP.trDebug("NameServer is not available!");
			System.exit(-1);
		}

		/**
		 * Probes the name server by publishing its own root context under the configured path.
		 */
		private boolean checkNameServer(String checkPath) {
			return CAP.publishName(CAP.queryInitService(CapManager.fileReader.getNamingServiceUrl()), checkPath);
		}
	}
}
