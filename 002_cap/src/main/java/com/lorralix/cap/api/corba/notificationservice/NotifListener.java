package com.lorralix.cap.api.corba.notificationservice;

import org.omg.CosNotification.StructuredEvent;

/**
 * Notification Listener Interface
 * 
 */
public interface NotifListener {

    /*
     * Notification Received
     */
    public void notifReceived(StructuredEvent[] events);
}
