package com.lorralix.cap.api.ClientProcess;

/**
 * The hosting process implements this. It is called from the heartbeat thread and from remote
 * calls arriving through ClientProcImpl.
 */
public interface ClientProcInterface
{
  /**
   * Method handleHeartBeatingFailed.
   * This method is called when heartbeating is failed.
   *
   * @return int
   */
  public int  handleHeartBeatingFailed();

  /**
   * Method stopServer.
   * This method is called when the process is asked to stop.
   *
   * @param processName    string of process
   *
   * @return int
   */
  public int  stopServer( String processName );

  /**
   * Method ping.
   * This method is called when the process is pinged.
   *
   * @param processName    string of process
   *
   * @return int
   */
  public int  ping( String processName );
}
