/*
 * Launches a notification server, waits one second, then creates an event channel for each
 * configured name through the factory found at the configured URL and publishes each one under its
 * name. Once every channel is in place, a NotifyServerChecker thread polls the factory and exits
 * the JVM with status -1 on the first failed poll. init fails if the launch, the factory lookup,
 * any channel creation or any publish fails. clean runs the stop command.
 */
package com.lorralix.cap.corbaServerMonitor;

import com.lorralix.cap.Process.mgr.ProcStateManager;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.ServiceManager;
import com.lorralix.cap.api.cap.CapManager;
import com.lorralix.cap.api.cap.EventChannelData;
import com.lorralix.cap.api.cap.NotifyDatas;
import com.lorralix.cap.api.corba.ORBManager;

import org.omg.CORBA.IntHolder;
import org.omg.CosNotification.Property;
import org.omg.CosNotifyChannelAdmin.EventChannel;
import org.omg.CosNotifyChannelAdmin.EventChannelFactory;
import org.omg.CosNotifyChannelAdmin.EventChannelFactoryHelper;

public class NotifyServiceMonitor extends ServiceManager {
	public static final String KEY_NOTIFY_NAME = "NotifyServer.Name";
	public static final String KEY_NOTIFY_START = "NotifyServer.StartCmd";
	public static final String KEY_NOTIFY_STOP = "NotifyServer.StopCmd";
	public static final String KEY_NOTIFY_INTERVAL = "NotifyServer.CheckInterval";

	public NotifyServiceMonitor(String[] args) {
		super(args);
	}

	public boolean init() {
		if (!super.init()) {
			CAP.trDebug("Failed to initialize service manager!");
			return false;
		}
		String startCmd = (String) fileReader.getStringValueByName(KEY_NOTIFY_START);
		if (!execute(startCmd)) {
			CAP.trError("Failed to start notify server:" + startCmd);
			return false;
		}
		try {
			// Fixed one-second pause so the server can come up before the factory is contacted; no
			// configured wait is read here.
			Thread.sleep(1000);
		} catch (Exception e) {
		}
		if (!initChannels()) {
			CAP.trError("Failed to prepare for channels.");
			return false;
		}
		return true;
	}

	/**
	 * Both a failed creation and a failed publish break the loop, so the checker starts only when
	 * i reaches the name count. An empty list skips the loop and still starts the checker,
	 * provided the factory was found.
	 */
	private boolean initChannels() {
		boolean ok = false;
		String[] channels = parseChannelDef();
		if(channels == null){
			return ok;
		}
		EventChannelFactory factory = getEventChannelFactory();
		if(factory == null){
			CAP.trError("Failed to get event channel factory!");
			return ok;
		}
		EventChannel channel = null;
		int i = 0;
		for(i= 0; i < channels.length; i++){
			channel = newChannel(factory, channels[i]);
			if(channel == null){
				CAP.trError("Failed to create channel for " + channels[i]);
				break;
			}
			if(!CAP.publishName(channel, channels[i])){
				CAP.trError("Failed to publish event channel" + channels[i]);
				break;
			}
		}
		if(i == channels.length){
			ok = true;
			// Interval is in milliseconds and used only above 1000: 3000 gives 3000 ms, while a
			// missing or smaller value keeps 10000 ms.
			long t = 10 * 1000;
			Long interval = (Long) fileReader.getLongValueByName(KEY_NOTIFY_INTERVAL);
			if (interval != null && interval.longValue() > 1000) {
				t = interval.longValue();
			}
			new NotifyServerChecker(factory, t).start();
		}
		return ok;
	}
	
	/**
	 * Keeps the configured order and duplicates, one slot per entry, and a null entry leaves a
	 * null slot. An exception while reading is logged. The returned array is never null, but it
	 * may be partly filled if the failure came after allocation.
	 */
	private String[] parseChannelDef(){
		String[] channels = new String[0];
		try {
			NotifyDatas mNotifyDatas = CapManager.fileReader.getNotifyDatas();
			if(mNotifyDatas == null 
					|| mNotifyDatas.getEventChannelData() == null 
					|| mNotifyDatas.getEventChannelData().size() == 0){
				CAP.trDebug("No channel definition found.");
				return channels;
			}
			int totalChannelCount = mNotifyDatas.getEventChannelData().size();
			channels = new String[totalChannelCount];
			EventChannelData eventChannelData = null;
			for(int i = 0; i < totalChannelCount; i++){
				eventChannelData = (EventChannelData)mNotifyDatas.getEventChannelData().get(i);
				if(eventChannelData != null){
					channels[i] = eventChannelData.getEventChannelName();
					CAP.trDebug("One channel definition:" + channels[i]);
				}
			}
		} catch (Exception ex) {
			CAP.trException(ex);
		}
		return channels;
	}

	/**
	 * A missing URL or failed lookup is logged and yields null, which makes initChannels fail.
	 */
	private EventChannelFactory getEventChannelFactory(){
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
	 * Uses empty QoS and admin properties; the assigned ID is only logged, and a failed call
	 * returns null.
	 */
	private EventChannel newChannel(EventChannelFactory factory, String channelName){
		EventChannel channel = null;
		try{
			Property[] varQoS = new Property[0];
			Property[] varAdmin = new Property[0];
			IntHolder channelId = new IntHolder();
			channel = factory.create_channel(varQoS, varAdmin, channelId);
			CAP.trError("Channel for " + channelName + " created, ID:" + channelId.value);
		}catch(Exception ex){
			CAP.trException(ex);
		}
		return channel;
	}

	public void clean() {
		String stopCmd = (String) fileReader.getStringValueByName(KEY_NOTIFY_STOP);
		if (!execute(stopCmd)) {
			CAP.trError("Failed to stop notify server:" + stopCmd);
		}
		super.clean();
	}

	/**
	 * Returns true once the process launches, without checking its exit status; a null or empty
	 * command is logged and returns false.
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
		NotifyServiceMonitor server = new NotifyServiceMonitor(args);
		server.start();
	}

	class NotifyServerChecker extends Thread {
		EventChannelFactory factory = null;
		long interval = -1;

		public NotifyServerChecker(EventChannelFactory factory, long interval) {
			super("NotifyServerChecker");
			this.factory = factory;
			this.interval = interval;
		}

		/**
		 * Sleeps interval ms between polls. The first failed poll ends the loop and terminates the
		 * JVM with status -1, with no restart attempt.
		 */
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
			CAP.trError("Notify Serevr is not available.");
			System.exit(-1);
		}

		/**
		 * Any reply from get_all_channels counts as healthy; only an exception marks the server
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
}
