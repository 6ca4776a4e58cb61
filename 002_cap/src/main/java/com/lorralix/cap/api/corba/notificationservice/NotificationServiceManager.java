/*
 * Routes notifications to event channels by domain and type name. The constructor builds one
 * EventChannelImpl per channel name from the notification settings read through
 * CapManager.fileReader, and registers each configured domain/type pair on its channel.
 * Subscribing, unsubscribing and pushing each look up the channel that has the pair registered and
 * forward the call to it. release empties the map and releases every channel.
 */
package com.lorralix.cap.api.corba.notificationservice;

import com.lorralix.cap.api.BasicClass;
import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.cap.CapManager;
import com.lorralix.cap.api.cap.EventChannelData;
import com.lorralix.cap.api.cap.NotifyData;
import com.lorralix.cap.api.cap.NotifyDatas;

import java.util.HashMap;
import java.util.Iterator;

import org.omg.CosNotification.StructuredEvent;

public class NotificationServiceManager extends BasicClass
{
    //channelname, channel
    private HashMap channels = new HashMap();

    public NotificationServiceManager()
    {
        parseChannelDef();        
    }

    public void release()
    {
        EventChannelImpl[] tmp = null;
        // Copies and clears under the lock but releases the channels after leaving it, so channel
        // shutdown does not run while the map is locked; lookups made afterwards find no channel.
        synchronized (channels)
        {
            tmp = new EventChannelImpl[channels.size()];
            Iterator iterator = channels.values().iterator();
            for(int i=0;i<tmp.length;i++)
            {
                tmp[i] = (EventChannelImpl)iterator.next();
            }
            channels.clear();
        }
        if(tmp!=null)
        {
            for(int i=0;i<tmp.length;i++)
            {
                tmp[i].release();
            }
        }
    }

    public boolean subscribeNotify(String domainName,String typeName,NotifListener notifListener)
    {        
        boolean ok = false;
        EventChannelImpl channel = getChannel(domainName,typeName);
        if(channel != null)
        {
            // The result is whatever the channel reports; false also means no channel has this
            // domain/type pair registered.
            ok = channel.addNotificationListener(domainName,typeName,notifListener);
        }else
        {
            CAP.trError("Unknown notification type: domain=" + domainName + " type=" + typeName);
        }
        return ok;
    }

    public boolean unSubscribeNotify(String domainName,String typeName)
    {
        boolean ok = false;
        EventChannelImpl channel = getChannel(domainName,typeName);
        if(channel != null)
        {
            channel.unsubscribe(domainName,typeName);
            // True means only that a channel was found; the outcome of unsubscribe is not checked.
            ok = true;
        }else
        {
            CAP.trError("Unknown notification type: domain=" + domainName + " type=" + typeName);
        }
        return ok;
    }

    public boolean notify(StructuredEvent[] events)
    {
        boolean ok = false;
        EventChannelImpl channel = null;
        
        if(events != null)
        {
            channel = null;
            String domainName = null,typeName = null;
            for(int i=0;i<events.length;i++)
            {
                // Each event is routed on its own, so an exception for one event, such as one with
                // a missing header, is logged and the rest are still pushed.
                try
                {
                    domainName = events[i].header.fixed_header.event_type.domain_name;
                    typeName   = events[i].header.fixed_header.event_type.type_name;
                    channel    = getChannel(domainName,typeName);
                    // Events whose pair no channel has registered are dropped without a log entry.
                    if (channel != null)
                    {
                        channel.push(events[i]);
                    }
                }catch(Exception ex)
                {
                    CAP.trException(ex);
                }
            }
            // True for any non-null array, even when events were dropped or failed; false only for
            // a null array.
            ok = true;
        }
        return ok;
    }

    public EventChannelImpl getChannel(String domain, String type)
    {
        EventChannelImpl channel = null;
        Iterator iterator = null;
        synchronized (channels)
        {
            // HashMap iteration order is unspecified, so if two channels register the same pair,
            // which one is returned is not defined; null when none matches.
            iterator = channels.values().iterator();
            EventChannelImpl tmp = null;
            while(iterator.hasNext())
            {
                tmp = (EventChannelImpl)iterator.next();
                if(tmp.isRegisted(domain,type))
                {
                    channel = tmp;
                    break;
                }
            }
        }
        return channel;
    }

    private void parseChannelDef()
    {
        NotifyDatas mNotifyDatas = CapManager.fileReader.getNotifyDatas();
        // Without channel definitions the map stays empty and every later lookup returns null.
        if (mNotifyDatas == null || mNotifyDatas.getEventChannelData() == null ||
            mNotifyDatas.getEventChannelData().size() == 0)
        {
            CAP.trError("No channel definition found.");
            return;
        }
        int totalChannelCount = mNotifyDatas.getEventChannelData().size();
        EventChannelData eventChannelData = null;
        String channelName = null;

        for (int i = 0; i < totalChannelCount; i++)
        {
            eventChannelData = (EventChannelData) mNotifyDatas.getEventChannelData().
                               get(i);
            if (eventChannelData == null)
            {
                continue;
            }
            channelName = eventChannelData.getEventChannelName();
            CAP.trDebug("One channel definition:" + channelName);
            EventChannelImpl channel = (EventChannelImpl)channels.get(channelName);
            // A repeated channel name reuses the existing channel, so the notification types of
            // both definitions end up on one channel.
            if(channel == null)
            {
                channel = new EventChannelImpl(channelName);
                channels.put(channelName,channel);
            }

            // A channel with no notification list is still created and kept in the map, but gets
            // no types registered here.
            if (eventChannelData.getNotifyData() == null)
            {
                continue;
            }
            int totalNotificationCount = eventChannelData.getNotifyData().size();
            NotifyData notifyData = null;
            for (int j = 0; j < totalNotificationCount; j++)
            {
                notifyData = (NotifyData) eventChannelData.getNotifyData().get(j);
                if (notifyData == null)
                {
                    continue;
                }
                channel.registNotificationType(notifyData.getDomainName(),
                                    notifyData.getType());
                CAP.trDebug("Notification Definition:" +
                                    notifyData.getDomainName());
                CAP.trDebug("Notification Definition:" + notifyData.getType());
            }
        }
    }
}
