/*
 * Runs as a service that launches a name server and, when the NOTIFY_TURN_ON flag is true, a
 * notification server, then watches both from background threads. init reads the configuration and
 * starts the name server with its NameServerChecker. It then starts the notify server, creates and
 * publishes the configured event channels, and starts a NotifyServerChecker. A failed name server
 * probe exits the JVM. A failed notify server poll clears procChannels and restarts the notify
 * server, which recreates the channels and a new checker. clean stops both servers through their
 * configured commands.
 */
package com.lorralix.cap.corbaServerMonitor;

import com.lorralix.cap.Process.mgr.ProcStateManager;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ServiceManager;
import com.lorralix.cap.api.cap.CapManager;
import com.lorralix.cap.api.cap.EventChannelData;
import com.lorralix.cap.api.cap.NotifyDatas;
import com.lorralix.cap.api.corba.ORBManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.omg.CORBA.IntHolder;
import org.omg.CosNotification.Property;
import org.omg.CosNotifyChannelAdmin.EventChannel;
import org.omg.CosNotifyChannelAdmin.EventChannelFactory;
import org.omg.CosNotifyChannelAdmin.EventChannelFactoryHelper;

public class CorbaServerMonitor extends ServiceManager {
	public static final String KEY_MONITOR_NAME = "CorbaServer.Name";
	public static final String KEY_NOTIFY_START = "NotifyServer.StartCmd";
	public static final String KEY_NOTIFY_STOP = "NotifyServer.StopCmd";
	public static final String KEY_NOTIFY_INTERVAL = "NotifyServer.CheckInterval";
	public static final String KEY_NOTIFY_WAIT = "NotifyServer.WaitForStarted";
	public static final String KEY_NAMESERVER_START = "NameServer.StartCmd";
	public static final String KEY_NAMESERVER_STOP = "NameServer.StopCmd";
	public static final String KEY_NAMESEREVR_INTERVAL = "NameServer.CheckInterval";
	public static final String KEY_NAMESERVER_CHECK_PATH = "NameServer.CheckPath";
	/**
	 * Set by the constructor so CorbaMonitorImpl can reach the running monitor; getInstance
	 * returns null until one has been built, and the last one built wins.
	 */
	private static CorbaServerMonitor moniotr = null;
	/**
	 * Channel names registered through rebindChannel. Guarded by its own lock and emptied by
	 * NotifyServerChecker when the notify server fails, so every channel can be registered again
	 * after a restart.
	 */
	private List procChannels = new ArrayList();
	public static final String NOTIFY_TURN_ON_FLAG = "NOTIFY_TURN_ON";
	/**
	 * Static and only ever set to true, by initConfig; it decides whether init starts and clean
	 * stops the notify server.
	 */
	public static boolean isSendNotification = false;

	public CorbaServerMonitor(String[] args) {
		super(args);
		moniotr = this;
	}

	public static CorbaServerMonitor getInstance() {
		return moniotr;
	}

	/**
	 * Order matters: super.init must provide fileReader before any key is read, and initConfig
	 * must run before the flag is tested. Heartbeating is enabled only when every earlier step
	 * succeeded.
	 */
	public boolean init() {
		if (!super.init()) {
			CAP.trDebug("Failed to initialize service manager!");
			return false;
		}
		if (fileReader == null) {
			CAP.trError("Failed to get server configuration file!");
			return false;
		}
		initConfig();
		if (!startNameServer()) {
			return false;
		}
		if (isSendNotification) {
			if (!startNotifyServer()) {
				return false;
			}
		}
		enableHeartBeating();
		return true;
	}

	private void initConfig() {
		String value = (String) fileReader.getStringValueByName(NOTIFY_TURN_ON_FLAG);
		// Only the text true, ignoring case and surrounding spaces, turns notification on; a
		// missing key leaves it off.
		if (value != null && value.trim().equalsIgnoreCase("true")) {
			isSendNotification = true;
		}
		CAP.trDebug("isSendNotification:" + isSendNotification);
	}

	public void clean() {
		String stopCmd = (String) fileReader.getStringValueByName(KEY_NOTIFY_STOP);
		if (isSendNotification) {
			if (!execute(stopCmd)) {
				CAP.trError("Failed to stop notify server:" + stopCmd);
			}
		}
		// The name server is stopped whether or not notification is on; a failure is only logged,
		// and super.clean still runs.
		stopCmd = (String) fileReader.getStringValueByName(KEY_NAMESERVER_STOP);
		if (!execute(stopCmd)) {
			CAP.trDebug("Failed to stop name server:" + stopCmd);
		}
		super.clean();
	}

	private boolean startNameServer() {
		String startCmd = (String) fileReader.getStringValueByName(KEY_NAMESERVER_START);
		if (!execute(startCmd)) {
			CAP.trError("Failed to launch name server:" + startCmd);
			return false;
		}
		// The check path is validated after the launch, so a missing path returns false with the
		// name server process already started.
		String checkPath = (String) fileReader.getStringValueByName(KEY_NAMESERVER_CHECK_PATH);
		if (checkPath == null || checkPath.length() <= 0) {
			CAP.trDebug("NameServer.CheckPath not setted!");
			return false;
		}
		// The interval key is in seconds: 5 gives a 5000 ms check period, while a missing, zero or
		// negative value keeps 10000 ms.
		long t = 10 * 1000;
		Long interval = (Long) fileReader.getLongValueByName(KEY_NAMESEREVR_INTERVAL);
		if (interval != null && interval.longValue() > 0) {
			t = interval.longValue() * 1000;
		}
		new NameServerChecker(t, checkPath).start();
		return true;
	}

	private boolean startNotifyServer() {
		String startCmd = (String) fileReader.getStringValueByName(KEY_NOTIFY_START);
		if (!execute(startCmd)) {
			CAP.trError("Failed to start notify server:" + startCmd);
			return false;
		}
		// Gives the launched server time to come up before the factory is contacted.
		// WaitForStarted is in seconds, so 4 waits 4000 ms; otherwise the wait is 2000 ms.
		long t = 2 * 1000;
		Long l = (Long) fileReader.getLongValueByName(KEY_NOTIFY_WAIT);
		if (l != null && l.longValue() > 0) {
			t = l.longValue() * 1000;
		}
		try {
			Thread.sleep(t);
		} catch (Exception e) {
		}
		if (!initChannels()) {
			CAP.trError("Failed to prepare for channels.");
			return false;
		}
		return true;
	}

	private boolean restartNotifyServer() {
		CAP.trDebug("Restart Notify Serevr.");
		String stopCmd = (String) fileReader.getStringValueByName(KEY_NOTIFY_STOP);
		if (!execute(stopCmd)) {
			CAP.trError("Failed to stop notify server before restart:" + stopCmd);
		}
		// The 3000 ms pause after stopping is reused as the wait after starting unless
		// WaitForStarted is positive; for example, 6 makes the second wait 6000 ms.
		long t = 3 * 1000;
		try {
			Thread.sleep(t);
		} catch (Exception e) {
		}
		String startCmd = (String) fileReader.getStringValueByName(KEY_NOTIFY_START);
		if (!execute(startCmd)) {
			CAP.trError("Failed to restart notify server:" + startCmd);
			return false;
		}
		Long l = (Long) fileReader.getLongValueByName(KEY_NOTIFY_WAIT);
		if (l != null && l.longValue() > 0) {
			t = l.longValue() * 1000;
		}
		try {
			Thread.sleep(t);
		} catch (Exception e) {
		}
		// On success, initChannels starts a fresh NotifyServerChecker, so monitoring resumes after
		// each restart.
		if (!initChannels()) {
			CAP.trError("Failed to prepare for channels.");
			return false;
		}
		CAP.trDebug("Restart Notify Server successful.");
		return true;
	}

	/**
	 * Reports true as soon as the process is launched, without waiting for it to exit or checking
	 * its exit status. A null or empty command makes Runtime.exec throw, which is logged and gives
	 * false.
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

	/**
	 * Creates and publishes a channel for each name. A creation failure stops the loop, but a
	 * publish failure is only logged and the loop goes on. The checker starts only when i reaches
	 * the name count, which also holds for an empty list once the factory was found.
	 */
	private boolean initChannels() {
		boolean ok = false;
		String[] channels = parseChannelDef();
		if (channels == null) {
			return ok;
		}
		EventChannelFactory factory = getEventChannelFactory();
		if (factory == null) {
			CAP.trError("Failed to get event channel factory!");
			return ok;
		}
		EventChannel channel = null;
		int i = 0;
		for (i = 0; i < channels.length; i++) {
			channel = newChannel(factory, channels[i]);
			if (channel == null) {
				CAP.trError("Failed to create channel for " + channels[i]);
				break;
			}
			if (!CAP.publishName(channel, channels[i])) {
				CAP.trError("Failed to publish event channel" + channels[i]);
			}
		}
		if (i == channels.length) {
			ok = true;
			// CheckInterval is in seconds here; a missing or non-positive value means 10000 ms.
			long t = 10 * 1000;
			Long interval = (Long) fileReader.getLongValueByName(KEY_NOTIFY_INTERVAL);
			if (interval != null && interval.longValue() > 0) {
				t = interval.longValue() * 1000;
			}
			new NotifyServerChecker(factory, t).start();
		}
		return ok;
	}

	/**
	 * Names go through a Hashtable, so duplicates collapse (A, B, A yields two channels) and the
	 * result order follows the table's enumeration, not the configuration. Null entries are
	 * skipped. An exception while reading the definitions, including a null name rejected by
	 * Hashtable.put, is logged and leaves an empty array, so the method never returns null.
	 */
	private String[] parseChannelDef() {
		String[] channels = new String[0];
		try {
			NotifyDatas mNotifyDatas = CapManager.fileReader.getNotifyDatas();
			if (mNotifyDatas == null || mNotifyDatas.getEventChannelData() == null || mNotifyDatas.getEventChannelData().size() == 0) {
				CAP.trDebug("No channel definition found.");
				return channels;
			}
			int totalChannelCount = mNotifyDatas.getEventChannelData().size();
			EventChannelData eventChannelData = null;
			Hashtable hashChannels = new Hashtable();
			String channel = null;
			for (int i = 0; i < totalChannelCount; i++) {
				eventChannelData = (EventChannelData) mNotifyDatas.getEventChannelData().get(i);
				if (eventChannelData != null) {
					channel = eventChannelData.getEventChannelName();
					hashChannels.put(channel, channel);
					CAP.trDebug("One channel definition:" + channel);
				}
			}
			channels = new String[hashChannels.size()];
			Enumeration enums = hashChannels.keys();
			int i = 0;
			while (enums.hasMoreElements()) {
				channels[i] = (String) enums.nextElement();
				i++;
			}
		} catch (Exception ex) {
			CAP.trException(ex);
		}
		return channels;
	}

	/**
	 * Resolves the factory from the notify URL through the root ORB; any failure, including a
	 * missing URL, is logged and yields null.
	 */
	private EventChannelFactory getEventChannelFactory() {
		EventChannelFactory eventChannelFactory = null;
		try {
			String url = CapManager.fileReader.getNotifyDatas().getUrl().trim();
			org.omg.CORBA.Object obj = ORBManager.getRootORB().string_to_object(url);
			eventChannelFactory = EventChannelFactoryHelper.narrow(obj);
		} catch (Exception ex) {
			CAP.trException(ex);
		}
		return eventChannelFactory;
	}

	/**
	 * Creates a channel with empty QoS and admin property lists; the factory-assigned ID is only
	 * logged, and a failed call returns null.
	 */
	private EventChannel newChannel(EventChannelFactory factory, String channelName) {
		EventChannel channel = null;
		try {
			Property[] varQoS = new Property[0];
			Property[] varAdmin = new Property[0];
			IntHolder channelId = new IntHolder();
			channel = factory.create_channel(varQoS, varAdmin, channelId);
			CAP.trError("Channel for " + channelName + " created, ID:" + channelId.value);
		} catch (Exception ex) {
			CAP.trException(ex);
		}
		return channel;
	}

	// Returns true only for the first caller that registers the given channel.
	public boolean rebindChannel(String procChannel) {
		boolean ret = false;
		synchronized (procChannels) {
			ret = procChannels.contains(procChannel);
			if (!ret) {
				procChannels.add(procChannel);
			}
			ret = !ret;
		}
		return ret;
	}

	public static void main(String[] args) {
		CorbaServerMonitor monitor = new CorbaServerMonitor(args);
		monitor.start();
	}

	/**
	 * Polls the factory every interval ms. The first failed poll ends monitoring, clears
	 * procChannels and hands recovery to a new thread.
	 */
	class NotifyServerChecker extends Thread {
		EventChannelFactory factory = null;
		long interval = -1;

		public NotifyServerChecker(EventChannelFactory factory, long interval) {
			super("NotifyServerChecker");
			this.factory = factory;
			this.interval = interval;
		}

		public void run() {
			boolean notifyServerIsOk = true;
			CAP.trDebug(Thread.currentThread().getName() + " started!");
			while (notifyServerIsOk) {
				try {
					Thread.sleep(interval);
				} catch (Exception e) {
				}
				notifyServerIsOk = checkNotifyServer(factory);
			}
			CAP.trError("Notify Server is not available.");
			synchronized (procChannels) {
				procChannels.clear();
			}
			// Recovery runs on its own thread and retries restartNotifyServer with a 3000 ms pause
			// between attempts until one succeeds, so it keeps going for as long as the server
			// stays down.
			new Thread(new Runnable() {
				public void run() {
					boolean isStarted = restartNotifyServer();
					while (!isStarted) {
						try {
							Thread.sleep(3000);
						} catch (Exception ex) {
							CAP.trException(ex);
						}
						isStarted = restartNotifyServer();
					}
				}
			}).start();
		}

		/**
		 * Any reply from get_all_channels counts as healthy; only an exception marks the server as
		 * down.
		 */
		private boolean checkNotifyServer(EventChannelFactory factory) {
			boolean ok = false;
			try {
				int[] channels = factory.get_all_channels();
				ok = true;
				CAP.trDebug("Total channels:" + channels.length);
			} catch (Exception ex) {
				CAP.trException(ex);
			}
			return ok;
		}
	}

	/**
	 * Probes every checkInterval ms. An exception during the sleep or the probe is logged and the
	 * loop continues; only a false probe result exits the JVM with status -1. As a non-daemon
	 * thread it also keeps the process alive.
	 */
	class NameServerChecker extends Thread {
		long checkInterval;
		String checkPath;

		public NameServerChecker(long checkInterval, String checkPath) {
			super("NameServerChecker");
			setDaemon(false);
			this.checkInterval = checkInterval;
			this.checkPath = checkPath;
		}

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
		 * Publishes the object returned by CAP.queryInitService for the naming service URL under
		 * checkPath and reports publishName's result.
		 */
		private boolean checkNameServer(String checkPath) {
			return CAP.publishName(CAP.queryInitService(CapManager.fileReader.getNamingServiceUrl()), checkPath);
		}
	}
}
