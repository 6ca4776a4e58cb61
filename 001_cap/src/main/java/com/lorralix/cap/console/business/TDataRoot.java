package com.lorralix.cap.console.business;

import com.lorralix.cap.console.application.LorraLixMain;

/**
 * Holds the security, process and log management instances. Log and process data load on
 * background threads, and security data loads on the calling thread.
 */
public class TDataRoot
{
  /**
   * The root of data container.
   */
  public TDataRoot()
  {
    initData();
  }

  /**
   * Initialize all data.
   */
  public void initData()
  {
    // Retrieve log management data.
    Thread initLogRetrieveThread = new Thread("InitLogThread")
    {
      public void run()
      {
        m_log_management = new TLogManagement("LogManagement", LorraLixMain.
                                              getSingleton().getSession());
      }
    };
    // Log data loads while the security data below is built. Until this thread finishes,
    // getLogManagement returns null.
    initLogRetrieveThread.start();
    // Retrieve security management data.
    m_security_management = new TSecurityManagement("SecurityManagment",
        LorraLixMain.getSingleton().getSession());

    // retrieve process management data.
    Thread initProcessRetrieveThread = new Thread("InitProcessThread")
    {
      public void run()
      {
        m_process_management = new TProcessManagement("ProcessManagement",
            LorraLixMain.getSingleton().getSession());
      }
    };
    // When this thread starts, security data is already complete.
    initProcessRetrieveThread.start();
    // The view is built from all three, so return only when both threads have loaded their data.
    try
    {
      initLogRetrieveThread.join();
      initProcessRetrieveThread.join();
    }
    catch (InterruptedException e)
    {
    }
  }

  /**
   * Get security management
   * @return TSecurityManagement
   */
  public TSecurityManagement getSecurityManagement()
  {
    return m_security_management;
  }

  /**
   * Get process management
   * @return TProcessManagement
   */
  public TProcessManagement getProcessManagement()
  {
    return m_process_management;
  }

  /**
   * Get log management.
   * @return TLogManagement
   */
  public TLogManagement getLogManagement()
  {
    return m_log_management;
  }

  // The security management instance.
  private TSecurityManagement m_security_management;
  // The process management instance.
  private TProcessManagement m_process_management;
  // The log management instance.
  private TLogManagement m_log_management;
}
