package com.lorralix.cap.Sec.util;

import com.lorralix.cap.Sec.SecManager;
import com.lorralix.cap.Sec.mgr.SessionManager;
import com.lorralix.cap.Sec.mgr.UserManager;

/**
 * Login rules of the security policy that depend on the user's state only; the password itself
 * is checked by SessionManager.createSession.
 */
public class SecPolicy
{
  public static int checkLogin(String userName)
  {
    SecUser[] users = UserManager.getUserList(userName);
    if (users == null)
      return -3022;
    // lockState 1 is set by lockOrUnlockUser, also after too many wrong passwords
    if (users[0].lockState == 1)
    {
      SessionManager.log(SecManager.KEY_LOG_LOGIN_LOCK2, userName);
      return -3048;
    }
    return 0;
  }
}
