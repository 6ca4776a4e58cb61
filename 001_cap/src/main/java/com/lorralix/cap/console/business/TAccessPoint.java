package com.lorralix.cap.console.business;

import com.lorralix.cap.idl.SecurityManagement.AccessPoint;

import java.util.ArrayList;

/**The class describes the object around CAP Access point which
 ** connect user and role.
 **/

public class TAccessPoint
{
    // Operation name
    private String m_operationName;
    // Operation object
    private String m_operationObject;
    // Access point name
    private String m_accessPointName;
    // Access point description
    private String m_accessPointDescription = "";
    // The collection of attached roles. This is a multiple assigement
    public ArrayList m_roles;

    /**
     * Construct access point according by four element:
     * @param accessPointName name
     * @param operationName name
     * @param operationObject name
     * @param accessPointDescription description
     */
    private TAccessPoint(String accessPointName,
                          String operationName,
                          String operationObject,
                          String accessPointDescription)
    {
        // Collection of attached roles
        m_roles = new ArrayList();
        // Generate access point
        m_operationName = operationName;
        // This constructor is private and can be used only inside this class. Its first argument
        // is the access point name, not the operation name.
        m_operationObject = operationObject;
        m_accessPointName = accessPointName;
        m_accessPointDescription = accessPointDescription;
    }

    /**
     * Construct access point according to the CORBA struct.
     * @param acessPoint struct AccessPoint
     */
    public TAccessPoint(AccessPoint acessPoint)
    {
        // Collection of attached roles
        m_roles = new ArrayList();
        // Generate access point
        m_operationName = acessPoint.operationName;
        // Attached roles always start empty. Only the four strings are copied from the struct.
        m_operationObject = acessPoint.operationObject;
        m_accessPointName = acessPoint.accessPointName;
        m_accessPointDescription = acessPoint.accessPointDescription;
    }

    /**
     * Add attached role unless it is already attached.
     * @param role TRole.
     */
    public boolean addAttachedRole(TRole role)
    {
        // Duplicates are found with TRole's equals. For a duplicate the list stays unchanged and
        // false is returned.
        if (m_roles.contains(role))
        {
            return false;
        }
        m_roles.add(role);
        return true;
    }

    public String getAccessPointDes()
    {
        return m_accessPointDescription;
    }

    public void setAccessPointDes(String value)
    {
        m_accessPointDescription = value;
    }

    public String getAccessPointName()
    {
        return m_accessPointName;
    }

    public void setAccessPointName(String value)
    {
        m_accessPointName = value;
    }

    public String getOperationName()
    {
        return m_operationName;
    }

    public void setOperationName(String value)
    {
        m_operationName = value;
    }

    public String getOperationObject()
    {
        return m_operationObject;
    }

    public void setOperationObject(String value)
    {
        m_operationObject = value;
    }

    /**
     * Two access points are equal if their names are equal.
     * @param o TAccessPoint.
     */
    public boolean equals(Object o)
    {
        // The instanceof test also makes a null argument return false.
        if (!(o instanceof TAccessPoint))
        {
            return false;
        }
        TAccessPoint ap = (TAccessPoint)o;
        // Only names are compared; operation name, operation object and description are ignored. A
        // null name on this object throws NullPointerException.
        return getAccessPointName().equals(ap.getAccessPointName());
    }

    public String toString()
    {
        // Lists in the UI show the name, which may be null.
        return getAccessPointName();
    }
}
