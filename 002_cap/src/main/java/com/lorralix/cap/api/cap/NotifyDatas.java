/*
 * Groups a notification URL, an untyped list of event channel entries and retry and monitoring
 * settings. Both constructors leave the retry count at 3, the multiplier at 2.0, the check period
 * at 30 and the monitor name and check path empty. The list is null from the no-argument
 * constructor and is otherwise kept by reference, so later changes made by the caller show through
 * getEventChannelData.
 */
package com.lorralix.cap.api.cap;

import java.util.ArrayList;

public class NotifyDatas {
    private String mUrl;
    private ArrayList mEventChannelData = null;
    private int mMaxRetries = 3;
    private double mRetryMultiplier = 2.0;
    private int checkPeriod = 30;
    private String mCorbaMonitorName = "";
    private String mCheckPath = "";

    public NotifyDatas() {
        mUrl = "";
        mEventChannelData = null;
    }

    public NotifyDatas(String url, ArrayList eventChannelData) {
        mUrl = url;
        mEventChannelData = eventChannelData;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setEventChannelData(ArrayList eventChannelData) {
        mEventChannelData = eventChannelData;
    }

    public String getUrl() {
        return mUrl;
    }

    public ArrayList getEventChannelData() {
        return mEventChannelData;
    }

    public int getMaxRetries() {
        return mMaxRetries;
    }

    /**
     * Stored as given with no range check, so zero or negative counts are accepted.
     */
    public void setMaxRetries(int maxRetries) {
        mMaxRetries = maxRetries;
    }

    public double getRetryMultiplier() {
        return mRetryMultiplier;
    }

    public void setRetryMultiplier(double retryMultiplier) {
        mRetryMultiplier = retryMultiplier;
    }

	public int getCheckPeriod() {
		return checkPeriod;
	}

	public void setCheckPeriod(int period) {
		checkPeriod = period;
	}

	public String getCheckPath() {
		return mCheckPath;
	}

	public void setCheckPath(String checkPath) {
		mCheckPath = checkPath;
	}

	public String getCorbaMonitorName() {
		return mCorbaMonitorName;
	}

	public void setCorbaMonitorName(String corbaMonitorName) {
		mCorbaMonitorName = corbaMonitorName;
	}
}
