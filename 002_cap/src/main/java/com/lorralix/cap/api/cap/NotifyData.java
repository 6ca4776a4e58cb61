/*
 * Holds the domain name and type name of one notification entry; the no-argument constructor
 * starts both empty, while the two-argument constructor stores its arguments as given, including
 * null.
 */
package com.lorralix.cap.api.cap;

public class NotifyData {
    private String mDomainName;
    private String mTypeName;

    public NotifyData() {
        mDomainName = "";
        mTypeName = "";
    }

    public NotifyData(String domainName, String type) {
        mDomainName = domainName;
        mTypeName = type;
    }

    public String getDomainName() {
        return mDomainName;
    }

    public String getType() {
        return mTypeName;
    }

    public void setDomainName(String domainName) {
        mDomainName = domainName;
    }

    public void setType(String type) {
        mTypeName = type;
    }
}
