package com.lorralix.cap.api.ClientSec;

import com.lorralix.cap.idl.SecurityManagement.AccessPoint;

/**
 * This is a interface for the security client, the process containing the 
 * client should provide a implementation of this interface.
 */

public interface ClientSecInterface
{
  /**
   * This method is called when the user profile is changed. The
   * main purpose of this function is to provide the new modules
   * which the client user is permitted to access, and the modules
   * which client user is restricted to access. The client may
   * enable/disable the related modules's caller according to the 
   * service authorisation.
   *
   * @param     module     name of the module which changed.
   * @param	addedAPs   an array of AccessPoint added
   * @param	deletedAPs an array of AccessPoint deleted
   *
   * @return  0 or NOT used
   */
  public int handleUserProfileChange( String module,
		  				AccessPoint[] addedAPs,
		  				AccessPoint[] deletedAPs);

  /**
   * When the security server is stopped, or security server is restarted,
   * all the session will be deleted by the server. So the client session
   * is not valid anymore.
   */
  public void handleSessionDeleted();
}
