/*
 * CORBA servant that receives event sequences pushed by a notification channel and passes each
 * event to the listeners the owning EventChannelImpl keeps for its domain and type.
 * push_structured_events, run on an ORB thread, only queues events and wakes a dispatcher thread
 * started in the constructor. That thread takes the whole queue at once and calls the listeners
 * outside the lock, so a slow listener does not block further pushes. clear discards queued events
 * and ends the dispatcher.
 */
package com.lorralix.cap.api.corba.notificationservice;

import com.lorralix.cap.api.CAP;

import java.util.Vector;

import org.omg.CosEventComm.Disconnected;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.StructuredEvent;
import org.omg.CosNotifyComm.SequencePushConsumerPOA;

/**
 * The consumer to receive the pushed events
 */
 
public class PushConsumer_impl extends SequencePushConsumerPOA
{
    public PushConsumer_impl(EventChannelImpl channel)
    {
        this.channel = channel;
        events = new Vector();
        // All fields are set before start, so the dispatcher sees the channel, the empty queue and
        // toStop as false.
        dispatcher = new Thread(new Runnable()
        {
            public void run()
            {
                dispath();
            }
        });
        dispatcher.setName("Notification Dispatcher");
        // A daemon thread, so it does not keep the JVM running when the application exits.
        dispatcher.setDaemon(true);
        toStop = false;
        dispatcher.start();
    }

    /** 
     * @see org.omg.CosNotifyComm.SequencePushConsumerOperations#push_structured_events(org.omg.CosNotification.StructuredEvent[])
     */
    public void push_structured_events(StructuredEvent[] notifs) throws Disconnected
    {
        CAP.trDebug("push_structured_events for consumer called.");
        synchronized (events)
        {
            for(int i=0;i<notifs.length;i++)
            {
                events.add(notifs[i]);
            }            
            // Wakes the dispatcher waiting in dispath on the same Vector.
            events.notifyAll();
        }
    }

    /** 
     * @see org.omg.CosNotifyComm.SequencePushConsumerOperations#disconnect_sequence_push_consumer()
     */
    public void disconnect_sequence_push_consumer()
    {
    }

    /**
     * @see org.omg.CosNotifyComm.SequencePushConsumerOperations#offer_change(org.omg.CosNotification.EventType[], org.omg.CosNotification.EventType[])
     */ 
    public void offer_change(EventType[] added, EventType[] removed)
    {
    }

    public void clear()
    {
        synchronized (events)
        {
            events.clear();
            // Set under the queue lock and followed by notifyAll, so a dispatcher blocked in wait
            // wakes, sees toStop and leaves its loop.
            toStop = true;
            events.notifyAll();
        }
    }

    private void dispath()
    {
        CAP.trDebug("Notification Dispatcher started");
        StructuredEvent[] notifs = null;
        while (!toStop)
        {
            synchronized (events)
            {
                while (events.size() == 0 && !toStop)
                {
                    try
                    {
                        events.wait();
                    }catch(Exception ex)
                    {
                        CAP.trException(ex);
                    }
                }
                CAP.trDebug("To dispatch notifications ...");
                // After a stop the queue is empty, so this copies zero events and the outer loop
                // then exits.
                notifs = new StructuredEvent[events.size()];
                for(int i=0;i<notifs.length;i++)
                {
                    notifs[i] = (StructuredEvent)events.get(i);
                }
                // Clearing under the same lock that push_structured_events uses means each queued
                // event is taken exactly once.
                events.clear();
            }
            if(notifs != null)
            {
                for(int i=0;i<notifs.length;i++)
                {
                    callListener(notifs[i]);
                }                
            }
            CAP.trDebug("Dispatch notifications done.");
        }
    }

    private void callListener(StructuredEvent notif)
    {
        String domainName = null, typeName = null;
        try
        {
            domainName = notif.header.fixed_header.event_type.domain_name;
            typeName = notif.header.fixed_header.event_type.type_name;
            NotifListener[] listeners = channel.getListeners(domainName,typeName);
            if (listeners != null)
            {
                for(int i=0;i<listeners.length;i++)
                {
                    try
                    {
                        // Each listener gets a one-element array, and any Throwable it throws is
                        // logged so the remaining listeners are still called.
                        listeners[i].notifReceived(new StructuredEvent[]{notif});
                    }
                    catch(Throwable ex)
                    {
                        CAP.trException(ex);
                    }
                }
            }else
            {
                // Logged as an error when the channel returns no listener array for this pair.
                CAP.trError("Unregisted notification: domain:" + domainName 
                         + " type:" + typeName);
            }
        }catch(Exception ex)
        {
            CAP.trDebug("Failed to dispatch event:" + domainName + " " + typeName);
            CAP.trException(ex);
        }
    }

    private EventChannelImpl channel;
    private Vector             events;
    private Thread             dispatcher;
    private boolean            toStop;
}
