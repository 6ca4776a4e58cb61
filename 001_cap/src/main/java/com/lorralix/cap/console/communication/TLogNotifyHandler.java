/*
 * Notification listener that subscribes to four PROCESS events: a state change and a configuration
 * add, delete or change. On delivery it only traces what arrived. It walks each event in a batch,
 * checks the domain and type names in the fixed header, and writes a debug line for each known
 * type; no model is touched.
 */
package com.lorralix.cap.console.communication;

import com.lorralix.cap.api.CAP;

import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.StructuredEvent;

public class TLogNotifyHandler extends TNotifyHandler{

  /**
   * Called from the base constructor, so these subscriptions are made while this object is still
   * being built.
   */
  public void subscribeNotify(){
    CAP.subscribeNotify( "PROCESS", "ProcessStateChanged", this );
    CAP.subscribeNotify( "PROCESS", "ProcessConfAdded", this );
    CAP.subscribeNotify( "PROCESS", "ProcessConfDeleted", this );
    CAP.subscribeNotify( "PROCESS", "ProcessConfChanged", this );
  }

  public void notifReceived( StructuredEvent[] structuredEventArray ) {
    CAP.trDebug("TNotifyHandler::notifReceived {");
    // An empty batch is traced as an error, and nothing else is done.
    if( structuredEventArray.length == 0) {
           CAP.trError("ERROR:: structuredEventArray equals zero!" );
     }else{
            for( int iterEvent = 0; iterEvent < structuredEventArray.length; iterEvent++ ){
                    StructuredEvent event = structuredEventArray[iterEvent];
                    EventHeader header = event.header;
                    FixedEventHeader fixedHeader = header.fixed_header;
                    EventType eventType = fixedHeader.event_type;
                    if( eventType.domain_name.equals( "PROCESS" ) ){
                          CAP.trDebug( "EventType Domain ProcesssDomain!" );
                          if( eventType.type_name.equals( "ProcessStateChanged" ) ) {
                            CAP.trDebug( "EventType Type Process State Change!" );
                          }else if( eventType.type_name.equals( "ProcessConfAdded" ) ){
                                    CAP.trDebug( "EventType Type Process creation!" );
                          }else if( eventType.type_name.equals( "ProcessConfDeleted" ) ){
                                CAP.trDebug( "EventType Type Process Deletion!" );
                          }else if( eventType.type_name.equals( "ProcessConfChanged" ) ){
                                CAP.trDebug( "EventType Type Process Modification!" );
                          }else{
                                // An unknown type in the PROCESS domain is traced as an error,
                                // while an unknown domain below only gets a debug line.
                                CAP.trError( "Unknown Type " + eventType.type_name );
                          }
                    }else{
                          CAP.trDebug( "Unknown Domain " + eventType.domain_name );
                    }
            }
      }
      CAP.trDebug("TNotifyHandler::notifReceived }");
   }

}
