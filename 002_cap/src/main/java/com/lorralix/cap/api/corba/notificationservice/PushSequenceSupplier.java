/*
 * Connects to a notification event channel as a supplier of structured-event sequences and pushes
 * batches through it. connectSupplier must return true before push, release or deactive are used.
 * Those methods act on the proxy consumer that connectSupplier obtains from the channel's default
 * SupplierAdmin and stores. Failures are logged and reported as false.
 */
package com.lorralix.cap.api.corba.notificationservice;

import com.lorralix.cap.api.BasicClass;
import com.lorralix.cap.api.CAP;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.TRANSIENT;
import org.omg.CosEventChannelAdmin.AlreadyConnected;
import org.omg.CosEventComm.Disconnected;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotifyChannelAdmin.AdminLimitExceeded;
import org.omg.CosNotifyChannelAdmin.ClientType;
import org.omg.CosNotifyChannelAdmin.EventChannel;
import org.omg.CosNotifyChannelAdmin.ProxyConsumer;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushConsumer;
import org.omg.CosNotifyChannelAdmin.SequenceProxyPushConsumerHelper;
import org.omg.CosNotifyChannelAdmin.SupplierAdmin;

public class PushSequenceSupplier extends BasicClass
{
    private EventChannel                    mEventChannel = null;
    
    public PushSequenceSupplier(EventChannel eventChannel)
    {
        mEventChannel = eventChannel;
    }

    public boolean connectSupplier()
    {
        // A null channel is logged with a message from errorManager and no proxy is requested.
        if (mEventChannel == null)
        {
            CAP.trError(this.getClass().getName() + "," +
                            errorManager.
                            getErrorMsg(83886160L));
            return false;
        }

        IntHolder proxyId = new IntHolder();
        // obtain ProxyConsumer
        try
        {
            SupplierAdmin supplierAdmin = mEventChannel.default_supplier_admin();
            // SEQUENCE_EVENT selects a proxy that accepts StructuredEvent sequences, which push
            // needs.
            proxyConsumer = supplierAdmin.
                            obtain_notification_push_consumer(ClientType.
                    SEQUENCE_EVENT, proxyId);
        }
        catch (AdminLimitExceeded e)
        {
            CAP.trException(e);
            return false;
        }
        catch (OBJECT_NOT_EXIST e)
        {
            CAP.trException(e);
            return false;
        }
        catch (Exception e)
        {
            CAP.trException(e);
            return false;
        }

        /**
         * Narrow the ProxyConsumer to a SequenceProxyPushConsumer
         */
        try
        {
            // proxyConsumer is stored even if narrowing fails, so it can be set while
            // sequenceProxyPushConsumer is not.
            sequenceProxyPushConsumer =
                SequenceProxyPushConsumerHelper.narrow(proxyConsumer);
        }
        catch (BAD_PARAM e)
        {
            CAP.trException(e);
            return false;
        }
        catch (Exception e)
        {
            CAP.trException(e);
            return false;
        }
        
        try
        {
            // No supplier object is passed, so the channel has nothing on this side to call back;
            // the proxy still has to be connected before it accepts pushed events.
            sequenceProxyPushConsumer.connect_sequence_push_supplier(null);
        }
        catch (AlreadyConnected ex)
        {
            CAP.trException(ex);
            return false;
        }
        catch (Exception e)
        {
            CAP.trException(e);
            return false;
        }

        return true;
    }

    public boolean push(StructuredEvent[] events)
    {
        try
        {
            // Only Disconnected is caught and turned into false; CORBA system exceptions from the
            // call reach the caller.
            sequenceProxyPushConsumer.push_structured_events(events);
        }
        catch (Disconnected ex)
        {
            CAP.trException(ex);
            return false;
        }
        return true;
    }

    public void release()
    {
        // Releases the local object reference; it does not disconnect from the channel, which
        // deactive does.
        sequenceProxyPushConsumer._release();
    }
    
    public boolean deactive()
    {
        try
        {
            // True only when the channel accepted the disconnect; any exception is logged and
            // gives false.
            sequenceProxyPushConsumer.disconnect_sequence_push_consumer();
        }
        catch (TRANSIENT ex)
        {
            CAP.trException(ex);
            return false;
        }
        catch (COMM_FAILURE ex)
        {
            CAP.trException(ex);
            return false;
        }
        catch (Exception e)
        {
            CAP.trException(e);
            return false;
        }
        return true;
    }

    /**
     * Hold the reference of ProxyPushConsumer
     */
    ProxyConsumer                           proxyConsumer = null;
    /**
     * to sequenceProxyPushConsumer
     */
    SequenceProxyPushConsumer               sequenceProxyPushConsumer = null;

}
