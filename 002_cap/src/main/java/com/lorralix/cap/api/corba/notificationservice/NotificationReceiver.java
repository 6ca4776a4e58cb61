/*
 * Polls a shared queue of structured-event batches once a second and hands each event to the first
 * registered listener whose domain and type names match. Producers add StructuredEvent[] batches
 * to the list from getStructuredEventList and register ListenerMap entries through
 * getListenerList. run, meant for its own thread, drains the queue in arrival order. Both lists
 * are static, so all instances share them and a setter replaces them for every instance.
 */
package com.lorralix.cap.api.corba.notificationservice;

import com.lorralix.cap.api.BasicClass;
import com.lorralix.cap.api.CAP;

import java.util.ArrayList;

import org.omg.CosNotification.StructuredEvent;

public class NotificationReceiver extends BasicClass implements Runnable
{
    /**
     * Holds ListenerMap entries; order matters because only the first match for an event is
     * notified.
     */
    private static ArrayList mListenerList = new ArrayList();
    private static ArrayList mStructuredEventList = new ArrayList();

    public NotificationReceiver()
    {
    }
    
    public void run()
    {
        StructuredEvent[] structuredEvents;

        ListenerMap listenerMap;
        int i, j;

        while (true)
        {
            synchronized (this)
            {
                // Drains every queued batch before sleeping; the head batch is removed only after
                // all its events are handled, so it stays in the list while being delivered.
                while (mStructuredEventList.size() != 0)
                {
                    structuredEvents = (StructuredEvent[]) mStructuredEventList.
                        get(0);

                    for (j = 0; j < structuredEvents.length; j++)
                    {
                        i = 0;

                        while (i < mListenerList.size())
                        {
                            listenerMap = (ListenerMap) mListenerList.get(i);
                            // Names compare ignoring case, so a listener for domain Alarm and type
                            // Raised also gets an event whose header says ALARM and raised.
                            if (listenerMap.getDomainName().equalsIgnoreCase(
                                structuredEvents[j].header.fixed_header.
                                event_type.domain_name)
                                && listenerMap.getTypeName().equalsIgnoreCase(
                                structuredEvents[j].header.fixed_header.
                                event_type.type_name))
                            {
                                StructuredEvent[] event = new StructuredEvent[1];
                                event[0] = structuredEvents[j];
                                CAP.trDebug(
                                        "NotificationReceiver,a subscribed notification, domain name is " +
                                        listenerMap.getDomainName() + " and typeName is " +
                                        listenerMap.getTypeName() + ".");
                                // A RuntimeException from the listener is only logged, so one
                                // failing listener cannot stop the loop or lose the rest of the
                                // batch.
                                try
                                {
                                    listenerMap.getListener().notifReceived(event);
                                }
                                catch (RuntimeException ex)
                                {
                                    CAP.trException(ex);
                                }
                                // Stops at the first match, leaving i below the list size so the
                                // unmatched message below is skipped.
                                break;
                            }
                            i++;
                        }
                        // Also true when the listener list is empty: i stays 0, which equals size
                        // 0.
                        if (i == mListenerList.size())
                        {
                            CAP.trDebug(
                                    "NotificationReceiver,can't find according listener. a not subscribed event");
                        }

                    }

                    mStructuredEventList.remove(0);
                }
            }
            try
            {
                Thread.sleep(1000);
            }
            catch (Exception ex)
            {
                CAP.trException(ex);
            }
        }
    }

    public ArrayList getListenerList()
    {
        return mListenerList;
    }

    public ArrayList getStructuredEventList()
    {
        return mStructuredEventList;
    }

    public void setListenerList(ArrayList listenerList)
    {
        mListenerList = listenerList;
    }

    public void setStructuredEventList(ArrayList structuredEventList)
    {
        mStructuredEventList = structuredEventList;
    }
}
