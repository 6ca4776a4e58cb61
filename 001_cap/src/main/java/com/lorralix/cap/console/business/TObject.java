package com.lorralix.cap.console.business;

import com.lorralix.cap.console.application.function.TUtility;

import java.awt.Image;
import java.util.Observable;

/**
 * Base of the business objects. markChanged and unMarkChanged expose Observable's protected change
 * flag, and notifyObservers only notifies while that flag is set.
 */
public class TObject extends Observable
{
    public TObject()
    {
    }

    public TObject(String name, String type)
    {
        m_name = name;
        m_type = type;
    }

    public TObject(String name)
    {
        m_name = name;
    }

    /**
     * Get operate right to access me.
     *
     * @return int
     */
    public int getRight()
    {
        return m_right;
    }

    /**
     * Set operate right to access me.
     *
     * @param aRight int
     */
    public void setRight(int aRight)
    {
        m_right = aRight;
    }

    /**
     * Get id.
     *
     * @return String
     */
    public String getId()
    {
        return m_id;
    }

    /**
     * Set id.
     *
     * @param id String
     */
    public void setId(String id)
    {
        m_id = id;
    }

    /**
     * Get type.
     *
     * @return String
     */
    public String getType()
    {
        return m_type;
    }

    /**
     * Set type.
     *
     * @param type String
     */
    public void setType(String type)
    {
        m_type = type;
    }

    /**
     * Get name.
     *
     * @return String
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Set name.
     *
     * @param aName String
     */
    public void setName(String aName)
    {
        m_name = aName;
    }

    /**
     * Get user label.
     *
     * @return String
     */
    public String getUserlabel()
    {
        return m_userlabel;
    }

    /**
     * Set user label.
     *
     * @param aUserlabel String
     */
    public void setUserlabel(String aUserlabel)
    {
        m_userlabel = aUserlabel;
    }

    /**
     * Get description.
     *
     * @return String
     */
    public String getDescription()
    {
        return m_description;
    }

    /**
     * Set description.
     *
     * @param aDescription String
     */
    public void setDescription(String aDescription)
    {
        m_description = aDescription;
    }

    /**
     * Check the specified user if can read me.
     * @param functionid int
     * @return boolean
     */
    public boolean isReadable(int functionid)
    {
        // Returns true for every functionid.
        return true;
    }

    /**
     * Check the specified user if can write me.
     * @param functionid int
     * @return boolean
     */
    public boolean isWriteable(int functionid)
    {
        // Returns true for every functionid.
        return true;
    }

    /**
     * Check if another name is equal with me.
     * @param name String
     * @return boolean
     */
    public boolean equals(String name)
    {
        // This overload takes a String and compares names, without overriding equals(Object). Null
        // on either side gives false.
        if (name == null || m_name == null)
            return false;
        return m_name.equals(name);
    }

    /**
     * Check if another object is equal with me.
     * @param object TObject
     * @return boolean
     */
    public boolean equals(TObject object)
    {
        // Returns true for any argument, null included. ArrayList and other collections call
        // equals(Object), which is not overridden here, so they compare by identity.
        return true;
    }

    /**
     * Convert myself to a String for UI.
     * @return String
     */
    public String toString()
    {
        // Returns null when no name is set.
        return getName();
    }

    /**
     * Mark myself changed.
     */
    public void markChanged()
    {
        // After notifyObservers delivers, Observable clears the flag, so call this again before
        // each notification.
        super.setChanged();
    }

    /**
     * Unmark myself changed.
     */
    public void unMarkChanged()
    {
        super.clearChanged();
    }

    /**
     * Get the type derived from my name.
     * @return String
     */
    public String getNameType()
    {
        // The result depends only on the name. A null name is passed through as is.
        return TUtility.getType(m_name);
    }
    
    public Image getIconImage()
    {
      // Default icon for every TObject; subclasses may override this method.
      Image image = TUtility.getImage("delete.gif");
      return TUtility.getIconImage(image);
    }

    /**
     * Operate right when access me.
     */
    protected int m_right;

    /**
     * ID.
     */
    protected String m_id;

    /**
     * name.
     */
    protected String m_name = null;

    /**
     * User label.
     */
    protected String m_userlabel = null;

    /**
     * Description.
     */
    protected String m_description = null;

    /**
     * Type.
     */
    protected String m_type = null;

}
