/*
 * Pairs an event channel name with an untyped list of notification entries. The name starts empty
 * but the list stays null until setNotifyData, and the list is stored and returned by reference.
 */
package com.lorralix.cap.api.cap;

import java.util.ArrayList;

public class EventChannelData {
    private String mEventChannelName;
    private ArrayList mNotifyData = null;

    public EventChannelData() {
        mEventChannelName = "";
    }

    public String getEventChannelName() {
        return mEventChannelName;
    }

    public void setEventChannelName(String name) {
        mEventChannelName = name;
    }

    public ArrayList getNotifyData() {
        return mNotifyData;
    }

    public void setNotifyData(ArrayList notifyData) {
        mNotifyData = notifyData;
    }
}
