/*
 * Base for notification listeners: building a subclass runs init(), which calls the subclass's
 * subscribeNotify() before the subclass constructor body runs.
 */
package com.lorralix.cap.console.communication;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.api.corba.notificationservice.NotifListener;

public abstract class TNotifyHandler implements NotifListener{

  public TNotifyHandler() {
    init();
  }

  public void init(){
    CAP.trDebug( "TNotifyHandler::init {");
    subscribeNotify();
    CAP.trDebug( "TNotifyHandler::init }");
  }

  public abstract void subscribeNotify();

}
