/*
 * Connects one named CORBA notification channel in both directions. push sends structured events
 * into the channel through a supplier-side proxy that is obtained lazily and cached. On the
 * receiving side, a locally activated PushConsumer_impl servant is attached to the channel; it is
 * built with a reference to this object. Listeners are kept per "domain,type" key in a map of
 * vectors that is guarded by its own lock, and a key must be registered before listeners can be
 * stored under it. The first successful addNotificationListener starts a ChannelMonitor on a
 * shared daemon timer, which periodically probes the consumer-side proxy and reattaches the
 * servant, while channel creation and binding are serialized through a MUTEX name bound in the
 * naming service. release cancels the monitor, clears the listeners and tears down both sides.
 */
package com.lorralix.cap.api.corba.notificationservice;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.cap.CapManager;
import com.lorralix.cap.api.cap.NotifyDatas;
import com.lorralix.cap.api.corba.ORBManager;
import com.lorralix.cap.api.corba.namingservice.NamingServiceManager;
import com.lorralix.cap.api.tracemanager.ITrace;
import com.lorralix.cap.api.tracemanager.TraceManager;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.omg.CORBA.IntHolder;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotifyChannelAdmin.ClientType;
import org.omg.CosNotifyChannelAdmin.ConsumerAdmin;
import org.omg.CosNotifyChannelAdmin.EventChannel;
import org.omg.CosNotifyChannelAdmin.EventChannelFactory;
import org.omg.CosNotifyChannelAdmin.EventChannelFactoryHelper;
import org.omg.CosNotifyChannelAdmin.EventChannelHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushConsumer;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplier;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplierHelper;
import org.omg.CosNotifyChannelAdmin.SupplierAdmin;
import org.omg.CosNotifyComm.SequencePushConsumer;

/**
 * Notification Consumer Implementation Class This class implements consumer
 * side of evnet Channels.
 * 
 */
public class EventChannelImpl {
    /**
     * Constructor.
     * 
     * @param channelName
     */
    public EventChannelImpl(String channelName) {
        // Only records the name and an empty map; no CORBA work happens until
        // addNotificationListener or push is called.
        mEventChannelName = channelName;
        mConsumer = null;
        proxyConsumer = null;
        listeners = new HashMap();
    }

    /**
     * Register one notification.
     * 
     * @param domain
     * @param type
     */
    public void registNotificationType(String domain, String type) {
        // Registering an existing key keeps its listeners. The key joins domain and type with a
        // comma, so ("a,b","c") and ("a","b,c") share the single key "a,b,c".
        synchronized (listeners) {
            Vector notifLis = (Vector) listeners.get(domain + "," + type);
            if (notifLis == null) {
                listeners.put(domain + "," + type, new Vector());
            }
        }
    }

    /**
     * 
     * @param domain
     * @param type
     * @return
     */
    public boolean isRegisted(String domain, String type) {
        // True once the key is registered, even after unsubscribe has emptied its vector, until
        // release clears the map.
        boolean ok = false;
        synchronized (listeners) {
            Vector notifLis = (Vector) listeners.get(domain + "," + type);
            if (notifLis != null) {
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Add Notification Listener
     * 
     * @param domain
     * @param type
     * @param listener
     * @return
     */
    public boolean addNotificationListener(String domain, String type,
            NotifListener listener) {
        boolean ok;
        // try to add to cache
        synchronized (listeners) {
            Vector notifLis = (Vector) listeners.get(domain + "," + type);
            // For an unregistered key the listener is not stored, and the return value below
            // depends only on consumer creation; Vector.add also accepts the same listener twice.
            if (notifLis != null) {
				notifLis.add(listener);	
			}
        }
       
        ok = true;
        // Initilizes new consumer
        if (mConsumer == null) {
            mConsumer = createConsumer();
            if (mConsumer != null) {
                if (channelMonitor == null) {
                    channelMonitor = new ChannelMonitor(null, null);                
                }
            } else {
                // mConsumer stays null here, so the next call tries to create the consumer again.
                CAP.trError("Failed to create the consumer");
                ok = false;
            }

        }
        return ok;
    }

    /**
     * Get Notification Listener
     * 
     * @param domain
     * @param type
     * @return
     */
    public NotifListener[] getListeners(String domain, String type) {
        // The array is a copy taken under the lock, so callers can iterate while other threads
        // change the vector. Null means the key was never registered, and an empty array means it
        // is registered with no listeners.
        NotifListener[] listeners = null;
        Vector notifLis;
        synchronized (this.listeners) {
            notifLis = (Vector) this.listeners.get(domain + "," + type);
            if (notifLis != null) {
                listeners = new NotifListener[notifLis.size()];
                for (int i = 0; i < listeners.length; i++) {
                    listeners[i] = (NotifListener) notifLis.get(i);
                }
            }
        }
        return listeners;
    }

    /**
     * @param domain
     * @param type
     */
    public void unsubscribe(String domain, String type) {
        synchronized (listeners) {
            Vector notifLis = (Vector) listeners.get(domain + "," + type);
            if (notifLis != null) {
            	// Clearing instead of removing keeps the key registered, so isRegisted stays true
            	// and new listeners can still be added.
            	notifLis.clear();
            } 
        }
    }

    /**
     * Push the structured Event
     * 
     * @return boolean
     */
    public boolean push(StructuredEvent event) {
        boolean ok = false;
        try {
            // The supplier-side proxy is cached across calls and obtained from the channel found
            // by name only when it is missing.
            if (proxyConsumer == null) {
                // Try to query from name server
                EventChannel channel = queryEventChannel(mEventChannelName);
                proxyConsumer = connectSupplierWithChannel(channel);
            }
            if (proxyConsumer != null) {

                // Each event is sent as a one-element sequence.
                proxyConsumer.push_structured_events(new StructuredEvent[] { event });
                ok = true;
            }
        } catch (Exception ex) {
            CAP.trException(ex);
        }

        // Any failure of the first attempt, including a null proxy, leads to exactly one retry
        // with a fresh lookup and connection. A cached proxy whose channel has gone away is
        // replaced this way, so at most two pushes are tried per call.
        if (!ok) {
            // Maybe the reference is not correct.
            CAP.trDebug("Failed to push notification, try again...");
            disconnectSupplierWithChannel();
            try {
                EventChannel channel = queryEventChannel(mEventChannelName);
                proxyConsumer = connectSupplierWithChannel(channel);

                if (proxyConsumer != null) {
                    proxyConsumer.push_structured_events(new StructuredEvent[] { event });
                    ok = true;
                }
            } catch (Exception ex) {
                CAP.trException(ex);
            }
        }
        return ok;
    }

    /**
     * Release all resources
     */
    public void release() {
        // Cancelling the monitor also disconnects the consumer-side proxy, and it keeps later
        // timer runs from reconnecting the servant while the rest is torn down.
        if (channelMonitor != null) {
            channelMonitor.cancel();
            channelMonitor = null;
        }
        synchronized (listeners) {
            listeners.clear();
        }

        disconnectSupplierWithChannel();

        destroyConsumer();
    }

    //
    // /////////////////////////////////////
    // Private Methods - Consumer Side		//
    // /////////////////////////////////////
    //

    /**
     * To destroy consumer at client side
     */
    private void destroyConsumer() {
        // clear is called on the servant, and then its object id is deactivated on the root POA.
        // mConsumer is nulled even when this throws, so a later addNotificationListener builds a
        // fresh servant.
        try {
            if (mConsumer != null) {
                mConsumer.clear();

                // to destroy the consumer
                byte[] oid = ORBManager.getRootPOA().servant_to_id(mConsumer);
                ORBManager.getRootPOA().deactivate_object(oid);

            }
        } catch (Exception ex) {
            CAP.trException(ex);
        }
        mConsumer = null;
    }

    /**
     * @param channel
     * @return
     */
    private SequenceProxyPushConsumer connectSupplierWithChannel(
            EventChannel channel) {
        // Returns null for a null channel or when the admin calls fail before the proxy is
        // assigned; errors are logged, never thrown.
        SequenceProxyPushConsumer proxy = null;
        try {
            if (channel != null) {
                SupplierAdmin admin = channel.default_supplier_admin();
                IntHolder proxyId = new IntHolder();
                // The proxy is requested for SEQUENCE_EVENT clients to match
                // push_structured_events, and the channel fills proxyId, which is used only in the
                // trace.
                org.omg.CORBA.Object obj = admin.obtain_notification_push_consumer(
                        ClientType.SEQUENCE_EVENT, proxyId);
                // After narrowing, the proxy is connected with a null supplier reference, so the
                // channel holds no callback object for this side.
                proxy = SequenceProxyPushConsumerHelper.narrow(obj);
                // Connect the supplier to the Channel
                proxy.connect_sequence_push_supplier(null);
                CAP.trDebug("Proxy for supplier got and connected: ID="
                        + proxyId.value);
            }
        } catch (Exception ex) {
            CAP.trException(ex);
        }

        return proxy;
    }

    /**
     * @param channel
     * @return
     */
    private SequenceProxyPushSupplier connectConsumerWithChannel(
            EventChannel channel, SequencePushConsumer consumer) {
        // Both a channel and a consumer reference are required; otherwise the method returns null
        // without any remote call.
        SequenceProxyPushSupplier proxy = null;
        try {
            if (channel != null && consumer != null) {

                // Connect consumer to channel for structured CosNotification			

                ConsumerAdmin admin = channel.default_consumer_admin();

                // To set retry times.
                NotifyDatas mNotifyDatas = CapManager.fileReader
                        .getNotifyDatas();
                // MaxRetries is inserted as an unsigned long and RetryMultiplier as a double, both
                // taken from the NotifyDatas configuration.
                Property[] varQoS = new Property[2];

                varQoS[0] = new Property("MaxRetries", CAP.createAny());
                varQoS[0].name = "MaxRetries";
                varQoS[0].value.insert_ulong(mNotifyDatas.getMaxRetries());

                varQoS[1] = new Property("RetryMultiplier", CAP.createAny());
                varQoS[1].name = "RetryMultiplier";
                varQoS[1].value.insert_double(mNotifyDatas
                        .getRetryMultiplier());

                // The QoS is set on the admin before the proxy is obtained, so the proxy is
                // created under these retry settings, where the notification service knows them.
                try {
                    admin.set_qos(varQoS);
                } catch (org.omg.CosNotification.UnsupportedQoS ex) {
                    // A service that rejects these properties still gets a proxy, just without the
                    // retry settings.
                    CAP.trDebug("Retry QoS not supported by the notification service");
                }
                // To gets supplier proxy

                IntHolder proxyId = new IntHolder();
                // Any failure from here on is logged, and the method returns whatever proxy had
                // been assigned by then.
                proxy = SequenceProxyPushSupplierHelper.narrow(admin
                        .obtain_notification_push_supplier(
                                ClientType.SEQUENCE_EVENT, proxyId));

                // Connect the consumer to the Channel
                proxy.connect_sequence_push_consumer(consumer);
                CAP.trDebug("Proxy for consumer got and connected: ID="
                        + proxyId.value);
            }
        } catch (Exception ex) {
            CAP.trException(ex);
        }
        return proxy;
    }

    /**
     * @param channel
     */
    private void destroyChannel(EventChannel channel) {
        // Traced at error level on every call, even for a null channel; failures to destroy are
        // only logged.
        CAP.trError("To destroy channel:" + mEventChannelName);
        try {
            if (channel != null) {

                channel.destroy();

            }
        } catch (Exception ex) {
            CAP.trException(ex);
        }
    }

    private void disconnectSupplierWithChannel() {
        try {
            // Traced at error level on every call, including when there is no proxy to disconnect.
            CAP.trError("Disconnect supplier with channel: "+mEventChannelName);
            // To disconnect supplier
            if (proxyConsumer != null) {
                proxyConsumer.disconnect_sequence_push_consumer();
            }
        } catch (Exception ex) {
           CAP.trException(ex);
        }
        // Nulling unconditionally means the next push reconnects even when the disconnect call
        // failed.
        proxyConsumer = null;
    }

    /**
     * @param proxy
     */
    private void disconnectConsumerWithChannel(SequenceProxyPushSupplier proxy) {
        // The caller's reference is not nulled here; the callers replace it right after this call.
        try {
            if (proxy != null) {
                CAP.trError("Disconnect consumer with channel:" + mEventChannelName);
                // To disconnect supplier
                proxy.disconnect_sequence_push_supplier();
            }
        } catch (Exception ex) {
            CAP.trException(ex);
        }

    }

    private void bindChannel(String channelName, EventChannel channel) {
        // Binds the channel under its dotted name only while holding the naming-service mutex,
        // passing true as the third argument, as createChannel does. If the mutex is held
        // elsewhere, nothing is bound on this call.
        if (getChannelMutex(channelName)) {
            if (NamingServiceManager.bindObject(buildNamingPath(channelName),
                    channel, true)) {
                CAP.trDebug("Channel is binded:" + channelName);
            } else {
                CAP.trDebug("Failed to bind channel:" + channelName);
            }
            releaseChannelMutex(channelName);
        } else {
            CAP.trError("Can't get the channel mutex:" + channelName);
        }
    }

    /**
     * To create channel.
     */
    private EventChannel createChannel(String channelName) {
        EventChannel channel = null;

        // Without the mutex the method returns null at once. Under the mutex, a bound channel is
        // reused if it answers checkChannel, a dead one is destroyed, and a new one is created and
        // bound only when no usable channel remains.
        if (getChannelMutex(channelName)) {
            // 2 to query from name server
            channel = queryEventChannel(channelName);
            if (channel != null && !checkChannel(channel)) {
                destroyChannel(channel);
                channel = null;
            }

            if (channel == null) {
                // 3 To create new notification chanel.
                channel = newChannel();
                if (channel != null) {
                    // 4 To bind in naming service.
                    if (NamingServiceManager.bindObject(
                            buildNamingPath(channelName), channel, true)) {
                        CAP.trDebug("Channel is binded:" + channelName);
                    } else {
                        CAP.trDebug("Failed to bind channel:" + channelName);
                        destroyChannel(channel);
                    }
                } else {
                    CAP.trError("Failed to create one channel for "
                            + channelName);
                }
            }
            // Released after both the reuse and the create branches.
            releaseChannelMutex(channelName);
        } else {
            CAP.trError("Somebody else is creating this channel ..."+ channelName);

        }
        return channel;
    }

    /**
     * 
     * @param channelName
     * @return
     */
    private NameComponent[] buildNamingPath(String channelName) {

        // Dots separate naming contexts: "a.b.c" gives three components with ids a, b and c and
        // empty kinds. StringTokenizer drops empty tokens, so "a..b" gives two components and an
        // empty or all-dot name gives none.
        String sSep = ".";
        StringTokenizer psTemp = new StringTokenizer(channelName, sSep);
        int iNamesNum = psTemp.countTokens();

        NameComponent[] path = new NameComponent[iNamesNum];
        int i = 0;
        while (psTemp.hasMoreTokens()) {
            path[i] = new NameComponent();
            path[i].id = psTemp.nextToken();
            path[i].kind = "";
            i++;
        }
        return path;
    }

    /**
     * @param channelName
     * @return
     */
    private boolean getChannelMutex(String channelName) {
        boolean ok = false;
        try {
            // we use channel name with kind of "MUTEX"
            NameComponent[] path = buildNamingPath(channelName);
            // The mutex is the channel's own path with the last component's kind set to MUTEX, and
            // it is bound to null with false as the third argument; holding it means that call
            // returned true. For a name with no components the index is -1, and the exception is
            // caught so the mutex counts as not acquired.
            path[path.length - 1].kind = "MUTEX";
            ok = NamingServiceManager.bindObject(path, null, false);
        } catch (Exception ex) {
            CAP.trException(ex);
        }
        return ok;
    }

    /**
     * @param channelName
     */
    private void releaseChannelMutex(String channelName) {
        // Callers reach this only after getChannelMutex succeeded, so the path has at least one
        // component.
        NameComponent[] path = buildNamingPath(channelName);
        path[path.length - 1].kind = "MUTEX";
        NamingServiceManager.unBind(path);
    }

    /**
     * @return
     */
    private EventChannel newChannel() {
        EventChannel channel = null;

        try {

            // To get the url of event channel.
            String url = CapManager.fileReader.getNotifyDatas().getUrl().trim();

            // To create Event channel.
            org.omg.CORBA.Object obj = ORBManager.getRootORB().string_to_object(url);
            // The factory reference comes from the configured URL, trimmed and resolved with
            // string_to_object; an unusable URL ends in a logged exception and a null result.
            EventChannelFactory eventChannelFactory = EventChannelFactoryHelper
                    .narrow(obj);

            // To set qos properties.
            Property[] varQoS = new Property[0];
            // Both property lists are empty, so the channel is created with the factory's default
            // QoS and admin settings.
            Property[] varAdmin = new Property[0];

            // To create the channel.
            IntHolder channelId = new IntHolder();
            channel = eventChannelFactory.create_channel(varQoS, varAdmin,
                    channelId);

            // Traced at error level, with this instance's channel name rather than any parameter.
            CAP.trError("Channel for " + mEventChannelName + " created, ID:"
                    + channelId.value);
        } catch (Exception ex) {
            CAP.trException(ex);
        }
        return channel;
    }

    /**
     * @param channelName
     * @return
     */
    private EventChannel queryEventChannel(String channelName) {
        EventChannel channel = null;
        try {
            // Null is returned when nothing is found by name, when the object does not narrow to
            // an EventChannel, or when the lookup throws.
            org.omg.CORBA.Object obj = CAP.queryByName(channelName);
            if (obj != null) {
                channel = EventChannelHelper.narrow(obj);
            }
        } catch (Exception ex) {
            CAP.trException(ex);
        }
        return channel;
    }

    /**
     * To create consumer
     * 
     * @return
     */
    private PushConsumer_impl createConsumer() {
        PushConsumer_impl consumer = null;
        try {
            // The servant is given this instance, then activated on the root POA; _this_object
            // produces a reference that is used only for the trace below.
            consumer = new PushConsumer_impl(this);
            // To activate the consumer
            ORBManager.getRootPOA().activate_object(consumer);

            org.omg.CORBA.Object vObj = null;
            vObj = consumer._this_object(ORBManager.getRootORB());

            CAP.trDebug("Consumer for channel: " + mEventChannelName
                    + " activated:" + CAP.objectToString(vObj));

        } catch (Exception ex) {
        	CAP.trException(ex);
        	// Any failure yields null, which addNotificationListener reports as a failed consumer
        	// creation.
        	consumer = null;
        }
        return consumer;
    }

    /**
     * To verify the channel is connected for the case either server or client
     * are restarted, or has any other exceptions.
     * 
     * @param channel
     * @return
     */
    private boolean checkChannel(EventChannel channel) {
        // Works as a liveness probe: default_consumer_admin is called only to reach the server, so
        // a completed call counts as alive and any exception as dead.
        boolean ok = false;
        try {
            if (channel != null) {
                channel.default_consumer_admin();
                ok = true;

            }
        } catch (Exception ex) {
            CAP.trException(ex);
        }
        return ok;
    }

    /**
     * To verify proxy supplier
     * 
     * @param proxySupplier
     * @return
     */
    private boolean checkProxySupplier(SequenceProxyPushSupplier proxySupplier) {
        // Works as a liveness probe in the same way, using the MyType call.
        boolean ok = false;
        try {
            if (proxySupplier != null) {
                proxySupplier.MyType();
                ok = true;
            }
        } catch (Exception ex) {
            CAP.trException(ex);
        }
        return ok;
    }

    /**
     * @param e
     * @return
     */
    private boolean canTrace(final Exception e) {
        // Decides whether an exception is traced. If any stack frame's text contains
        // EXCEPTION_FLAG, the exception was raised inside a monitor run and the monitor's
        // needTrace answers; every other exception is traced.
        boolean isMonitor = false;
        final StackTraceElement[] elements = e.getStackTrace();
        for (int i = 0; i < elements.length; i++) {
            if (elements[i].toString().indexOf(ChannelMonitor.EXCEPTION_FLAG) > -1) {
                isMonitor = true;
            }
        }
        if (isMonitor && channelMonitor != null) {
            // The cast is needed because the field is declared as a plain TimerTask.
            return ((ChannelMonitor) channelMonitor).needTrace();
        }
        return true;
    }

    /** Event Channel Name */
    private String mEventChannelName = null;

    /** The one connect this event Channel */
    private PushConsumer_impl mConsumer = null;

    /** Consumer Proxy for supplier - If the proxy is null */
    private SequenceProxyPushConsumer proxyConsumer = null;

    /**
     * Maps "domain,type" to a Vector of NotifListener; every read and write in this class happens
     * inside a synchronized block on this map.
     */
    private HashMap listeners = null;

    /**
     * Timer task that keeps the consumer servant attached to the channel. It holds its own channel
     * and proxy supplier, apart from the outer supplier-side proxyConsumer, and run uses
     * channelMonitorForConsumer3.
     */
    class ChannelMonitor extends TimerTask implements ITrace {
        /**
         * Period in milliseconds; the constructor replaces it with a positive configured value.
         */
        public long CHECK_PERIOD = 30000L;	
        /**
         * Overwritten with the configured MaxRetries, the same value that is sent as retry QoS.
         */
        public int MAX_ATTEMPTS = 3;	
        public static final long TRACE_PERIOD =5000;
        /**
         * Matches the text of a stack frame inside ChannelMonitor.run, which canTrace searches
         * for.
         */
        public static final String EXCEPTION_FLAG = "EventChannelImpl$ChannelMonitor.run";
        /**
         * Counts completed runs. It stays at zero while run keeps throwing, so the filter
         * registration below can repeat.
         */
        public long checkTimes = 0;
        /**
         * Constructor of ChannelMonitor.
         * 
         */
        public ChannelMonitor(EventChannel channel,
                SequenceProxyPushSupplier proxySupplier) {
            this.channel = channel;
            this.proxySupplier = proxySupplier;
            this.isWaitingForBinding = false;

            NotifyDatas mNotifyDatas = CapManager.fileReader.getNotifyDatas();

            MAX_ATTEMPTS = mNotifyDatas.getMaxRetries();
            attempts = 0;            
            // checkPeriod is in seconds, so 10 gives 10000 ms, while zero or a negative value
            // keeps the 30000 ms default.
            long value = mNotifyDatas.getCheckPeriod()*1000;
            if(value>0){
            	CHECK_PERIOD = value;
            }
            
            // Scheduling from the constructor starts the first run immediately on the shared timer
            // thread. A TimerTask can be scheduled only once, so every restart needs a new
            // instance.
            channelTimer.schedule(this, 0, CHECK_PERIOD);
        }

        /**
         * Overrides the TimerTask run method.
         */
        public void run() {
            try {
                // On the first run the monitor registers itself as the trace filter for the
                // timer's thread name; since channelTimer is static, every monitor runs on that
                // same thread.
                if (checkTimes == 0) {
                    TraceManager.addFilter(Thread.currentThread().getName(),
                            this);
                }
                channelMonitorForConsumer3();
                checkTimes++;
            } catch (Exception ex) {
                CAP.trException(ex);
            }
        }

        /**
         * Cancels the timer task and disconnects the consumer from the channel.
         */
        public boolean cancel() {
            // super.cancel stops future runs but does not interrupt a run in progress. The
            // consumer proxy is then disconnected, while proxySupplier keeps its old value.
            boolean ok = super.cancel();
            CAP.trError("Channel monitor canceled:" + mEventChannelName);
            disconnectConsumerWithChannel(proxySupplier);
            return ok;
        }

        /**
         * isOK starts false and proxySupplier starts null, so the first run always calls rebind.
         */
        private void channelMonitorForConsumer3() {
            CAP.trDebug("Start to check  consumer of channel:" + mEventChannelName);
            boolean rebindChannel =CAP.rebindChannel(mEventChannelName);
            // When CAP.rebindChannel says so, the consumer is reattached every period even if the
            // last attempt worked. Otherwise it is reattached while the previous attempt
            // failed or the proxy fails its liveness check.
            if(rebindChannel){
                isOK = rebind();    
            }else if(!isOK || !checkProxySupplier(proxySupplier)){
                isOK = rebind();  
            }else{
                CAP.trDebug("Consumer of channel :" + mEventChannelName + " is OK.");
            }
        }
        
        private boolean rebind(){
            // A missing or dead channel is looked up again by name. If the result also fails the
            // check, channel becomes null and no attempt is made this period.
            if (!checkChannel(channel)) {
                CAP.trDebug("Channel is NOT OK:" + mEventChannelName);
                CAP.trDebug("To get the channel:" + mEventChannelName);
                channel = queryEventChannel(mEventChannelName);
                if(!checkChannel(channel)){
                    channel = null;
                }
            } 
            if(channel!=null){
                attempts = 0;
                // Each attempt drops the old proxy and connects a new one with a fresh reference
                // to the servant. With MAX_ATTEMPTS 3 the body runs for attempts 0, 1 and 2, and
                // the failing test 3 < 3 still raises attempts to 4, so the check below logs. With
                // zero or less, no attempt runs.
                while (attempts++ < MAX_ATTEMPTS) {
                    disconnectConsumerWithChannel(proxySupplier);
                    proxySupplier = connectConsumerWithChannel(channel,
                            mConsumer._this(ORBManager.getRootORB()));
                    if (!checkProxySupplier(proxySupplier)) {
                        CAP.trError("ProxySupplier is NOT OK!");
                    }else{
                        CAP.trDebug("Reattched consumer with supplier successful!");
                        return true;
                    }
                }
                if (attempts >= MAX_ATTEMPTS) {
                    CAP.trError("Max attempts reatched, and not to connect consumer with supplier!");
                }
            }else{
                CAP.trError("Channel is NOT OK:" + mEventChannelName);
            }
            // A false result leaves isOK false, so the next period calls rebind again.
            return false;
        }

        /**
         * Makes at most one connection attempt per period and counts attempts across periods. The
         * count resets only when the proxy passes the check, so after MAX_ATTEMPTS failed periods
         * it stops reconnecting.
         */
        private void channelMonitorForConsumer2() {
            if (!checkProxySupplier(proxySupplier)) {
                CAP.trError("ProxySupplier is NOT OK!");
                if (!checkChannel(channel)) {
                    CAP.trDebug("Channel is NOT OK:" + mEventChannelName);
                    CAP.trDebug("To get the channel:" + mEventChannelName);
                    channel = queryEventChannel(mEventChannelName);
                    if(!checkChannel(channel)){
                        channel = null;
                    }
                } 
                if(channel!=null){
                    if (attempts >= MAX_ATTEMPTS) {
                        CAP.trError("Max attempts reatched, and not to connect consumer with supplier!");
                        return;
                    }
                    attempts++;
                    proxySupplier = connectConsumerWithChannel(channel,
                            mConsumer._this(ORBManager.getRootORB()));
                }
            } else {
                attempts = 0;
            }
        }

        /**
         * Also manages the channel itself: it may wait one period for another party to bind the
         * name, create the channel, re-bind the name, or destroy a dead channel and create a new
         * one.
         */
        private void channelMonitorForConsumer() {
            CAP.trDebug("To check channel for consumer:" + mEventChannelName);
            if (!checkProxySupplier(proxySupplier)) {
                CAP.trError("ProxySupplier is NOT OK!");
                if (!checkChannel(channel)) {
                    if (channel == null) {

                        CAP.trDebug("To get the channel:" + mEventChannelName);
                        channel = queryEventChannel(mEventChannelName);
                        if (channel == null) {
                            CAP.trDebug("Channel not binded:" + mEventChannelName);
                            // The first miss only sets the flag and returns, giving others one
                            // CHECK_PERIOD to bind the channel. On the next run two more lookups
                            // are made, and if both miss, createChannel is called.
                            if (!isWaitingForBinding) {
                                isWaitingForBinding = true;
                                CAP.trDebug("To wait " + CHECK_PERIOD+ " mills for channel to be binded:");
                                return;
                            } else {
                                channel = queryEventChannel(mEventChannelName);
                                if (channel == null) {
                                    CAP.trDebug("Nobody to bind the channel:" + mEventChannelName);
                                    CAP.trDebug("To create the channel:" + mEventChannelName);
                                    channel = createChannel(mEventChannelName);
                                } else {
                                    CAP.trDebug("Channel is binded:"+ mEventChannelName);
                                }
                                isWaitingForBinding = false;
                            }
                        } else {
                            CAP.trDebug("Channel is binded:" + mEventChannelName);
                        }

                    } else {
                        CAP.trError("Channel is NOT OK!" + mEventChannelName);
                        destroyChannel(channel);
                        // createChannel returns null when another party holds the mutex;
                        // connectConsumerWithChannel then returns null and the next run starts
                        // over.
                        channel = createChannel(mEventChannelName);
                    }

                    proxySupplier = connectConsumerWithChannel(channel,
                            mConsumer._this(ORBManager.getRootORB()));
                } else {
                    // just to check the channel is bound in Naming Service.
                    CAP.trDebug("Channel is OK!");
                    // A channel that answers is re-bound under its name before the consumer is
                    // reconnected.
                    bindChannel(mEventChannelName, channel);
                    // disconnect then reconnect
                    CAP.trError("Reconnect consumer to channel.");
                    disconnectConsumerWithChannel(proxySupplier);
                    proxySupplier = connectConsumerWithChannel(channel,
                            mConsumer._this(ORBManager.getRootORB()));
                }
            } else {
                CAP.trDebug("ProxySupplier is OK.");
                // Even when the proxy is healthy, the name is re-bound every period.
                bindChannel(mEventChannelName, channel);
            }
        }

        public boolean needTrace() {       
            // True for the first run and for runs whose elapsed time CHECK_PERIOD * checkTimes is
            // a multiple of TRACE_PERIOD. With 30000 ms every run qualifies; with 3000 ms, counts
            // 5 and 10 qualify (15000 and 30000 ms) and counts 1 to 4 do not.
            if (checkTimes != 0
                    && (CHECK_PERIOD * checkTimes % TRACE_PERIOD != 0)) {
                return false;
            }
            return true;
        }

        public boolean needTrace(String msg) {
            // Answers false for every message.
            return false;
        }

        /**
         * Consumer-side channel, separate from the lookups done by push; it is replaced when it
         * fails checkChannel.
         */
        EventChannel channel = null;

        /**
         * Proxy through which the channel pushes to the servant; cancel disconnects it.
         */
        SequenceProxyPushSupplier proxySupplier = null;

        /**
         * Read and written only by channelMonitorForConsumer.
         */
        private boolean isWaitingForBinding = false;

        /**
         * Read by rebind and channelMonitorForConsumer2; only channelMonitorForConsumer2 carries
         * the count from one period to the next.
         */
        private int attempts = 0;

        /**
         * Result of the last rebind in channelMonitorForConsumer3.
         */
        boolean isOK = false;
    }

    /**
     * One daemon Timer serves all instances, so monitors run one at a time on a single thread that
     * does not keep the JVM alive, and a slow check delays the others.
     */
    private static Timer channelTimer = new Timer(true);

    /**
     * Set only by addNotificationListener and nulled by release, so after release, adding a
     * listener again starts a new monitor.
     */
    private TimerTask channelMonitor = null;

}
