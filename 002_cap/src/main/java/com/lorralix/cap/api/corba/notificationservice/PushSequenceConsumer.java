/*
 * Sets up and controls the consumer-side proxy on a notification event channel. create must
 * succeed first: it applies retry QoS to the channel's default ConsumerAdmin, obtains a
 * sequence-event proxy push supplier and stores the narrowed proxy. connect, suspend, release and
 * deactive all act on that stored proxy. Most failures are logged and reported as null or an
 * integer code instead of being thrown.
 */
package com.lorralix.cap.api.corba.notificationservice;

import com.lorralix.cap.api.BasicClass;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.cap.CapManager;
import com.lorralix.cap.api.cap.NotifyDatas;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.TRANSIENT;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventChannelAdmin.TypeError;
import org.omg.CosNotification.Property;
import org.omg.CosNotification.UnsupportedQoS;
import org.omg.CosNotifyChannelAdmin.AdminLimitExceeded;
import org.omg.CosNotifyChannelAdmin.ClientType;
import org.omg.CosNotifyChannelAdmin.ConsumerAdmin;
import org.omg.CosNotifyChannelAdmin.EventChannel;
import org.omg.CosNotifyChannelAdmin.ProxySupplier;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplier;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushSupplierHelper;
import org.omg.CosNotifyComm.SequencePushConsumer;

public class PushSequenceConsumer extends BasicClass
{
    private ProxySupplier                   proxySupplier = null;
    private SequenceProxyPushSupplier       sequenceProxyPushSupplier = null;
    private EventChannel                    mEventChannel = null;
    
    public PushSequenceConsumer(EventChannel eventChannel)
    {
        mEventChannel = eventChannel;
    }

    public SequenceProxyPushSupplier create()
    {
        // get the default ConsumerAdmin
        ConsumerAdmin consumerAdmin = mEventChannel.default_consumer_admin();
        // build the retry QoS properties from the notification settings
        NotifyDatas mNotifyDatas = CapManager.fileReader.getNotifyDatas();
        // MaxRetries goes in as an unsigned long and RetryMultiplier as a double, both read from
        // the notification settings each time create runs.
        Property varQoS[] = new Property[2];
        varQoS[0] = new Property("MaxRetries", CAP.createAny());
        varQoS[0].name = "MaxRetries";
        varQoS[0].value.insert_ulong(mNotifyDatas.getMaxRetries());
        varQoS[1] = new Property("RetryMultiplier", CAP.createAny());
        varQoS[1].name = "RetryMultiplier";
        varQoS[1].value.insert_double(mNotifyDatas.getRetryMultiplier());
        // set QoS of ConsumerAdmin
        try
        {
            // QoS is set on the admin before the proxy is obtained from it, and a rejected setting
            // aborts create with null before any proxy exists.
            consumerAdmin.set_qos(varQoS);
        }
        catch (UnsupportedQoS e)
        {
            CAP.trException(e);
            return null;
        }
        catch (Exception e)
        {
            CAP.trException(e);
            return null;
        }
        // obtain ProxySupplier
        IntHolder proxyId = new IntHolder();
        try
        {
            // The admin writes the new proxy's id into proxyId; SEQUENCE_EVENT asks for a proxy
            // that delivers StructuredEvent sequences, matching a SequencePushConsumer.
            proxySupplier = consumerAdmin.
                            obtain_notification_push_supplier(ClientType.
                    SEQUENCE_EVENT, proxyId);
        }
        catch (AdminLimitExceeded e)
        {
            CAP.trException(e);
            return null;
        }
        catch (Exception e)
        {
            CAP.trException(e);
            return null;
        }
        /**
         * narrow to the SequenceProxyPushSupplier object
         */
        try
        {
            // If narrowing throws, the field keeps its previous value and create returns null.
            sequenceProxyPushSupplier = SequenceProxyPushSupplierHelper.
                                        narrow(proxySupplier);
        }
        catch (BAD_PARAM e)
        {
            CAP.trException(e);
            return null;
        }
        catch (Exception e)
        {
            CAP.trException(e);
            return null;
        }
        return sequenceProxyPushSupplier;
    }

    /**
     * Returns 0 on success and distinct non-zero codes for AlreadyConnected and TypeError; only
     * the TypeError case is logged. Needs a successful create first.
     */
    public int connect(SequencePushConsumer consumer)
    {
        try
        {
            sequenceProxyPushSupplier.connect_sequence_push_consumer(consumer);
        }
        catch (AlreadyConnected ex)
        {
            return 83886169;
        }
        catch (TypeError ex)
        {
            CAP.trException(ex);
            return 83886167;
        }
        return 0;
    }

    public int suspend()
    {
        try
        {
            // Asks the proxy to hold back deliveries; returns 1 after logging any exception, 0
            // otherwise.
            sequenceProxyPushSupplier.suspend_connection();
        }
        catch (Exception ex)
        {
            CAP.trException(ex);
            return 1;
        }
        return 0;
    }

    public void release()
    {
        // Drops the local reference to the proxy only; deactive is what disconnects it from the
        // channel.
        sequenceProxyPushSupplier._release();
    }
    
    public int deactive()
    {
        // Every exception is logged and 0 is returned regardless, so callers cannot tell whether
        // the disconnect reached the channel.
        try
        {
            sequenceProxyPushSupplier.disconnect_sequence_push_supplier();
        }
        catch (TRANSIENT ex)
        {
            CAP.trException(ex);
        }
        catch (COMM_FAILURE ex)
        {
            CAP.trException(ex);
        }
        catch (OBJECT_NOT_EXIST ex)
        {
            CAP.trException(ex);
        }
        catch (NO_RESPONSE ex)
        {
            CAP.trException(ex);
        }
        catch (Exception ex)
        {
            CAP.trException(ex);
        }
        return 0;
    }
}
