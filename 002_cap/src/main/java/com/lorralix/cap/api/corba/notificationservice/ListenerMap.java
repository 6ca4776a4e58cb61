package com.lorralix.cap.api.corba.notificationservice;

/**
 * This is the class of Listener Map Node. The map node can have a domain name,
 * event type and the listener linked together. This data stucture would be used
 * in hashTable with domain name and event type names as keys. 
 * 
 */
public class ListenerMap {
    /**
     * Gets Domain Name
     */
    public String getDomainName() {
        return mDomainName;
    }

    /**
     * Get the Type Name
     */
    public String getTypeName() {
        return mTypeName;
    }

    /**
     * Gets the notification listener
     */
    public NotifListener getListener() {
        return mNotifListener;
    }

    /**
     * Sets the Domain Name
     */
    public void setDomainName(String domainName) {
        mDomainName = domainName;
    }

    /**
     * Sets the Type Name
     */
    public void setTypeName(String typeName) {
        mTypeName = typeName;
    }

    /**
     * Sets the notification listener
     */
    public void setListener(NotifListener notifListener) {
        mNotifListener = notifListener;
    }

    /**
     * Gets true if the input listener map matches to the existing map.
     */
    public boolean equals(ListenerMap listenerMap) {
        // Compares domain and type only; the listener is ignored. This overloads rather than
        // overrides Object.equals, so collections never call it. A null name in the argument
        // throws NullPointerException.
        if (listenerMap.getDomainName().equals(mDomainName)
                && listenerMap.getTypeName().equals(mTypeName))
            return true;
        return false;
    }

    /** Notification Listener */
    private NotifListener mNotifListener = null;

    /** Domain Name */
    private String mDomainName = null;

    /** Type Name */
    private String mTypeName = null;
}
