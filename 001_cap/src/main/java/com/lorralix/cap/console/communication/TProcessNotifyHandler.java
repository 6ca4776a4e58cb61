/*
 * Keeps the console's process model in step with PROCESS notifications. After subscribing to four
 * event types, it walks each delivered batch and reads the domain and type from each event's fixed
 * header. It then extracts the payload from the event body with the matching IDL helper and
 * applies it to the process management model, which it reaches through the application singleton.
 * The change is a state update, an add, a delete or a replacement of a process entry. Each applied
 * change is then sent to the model's observers as a NotifyData holding a one-element list and an
 * add, modify or delete action.
 */
package com.lorralix.cap.console.communication;

import com.lorralix.cap.api.CAP;
import com.lorralix.cap.console.application.LorraLixMain;
import com.lorralix.cap.console.business.NotifyData;
import com.lorralix.cap.console.business.TProcessConfData;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationData;
import com.lorralix.cap.idl.ProcessManagement.ProcessConfigurationDataHelper;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateData;
import com.lorralix.cap.idl.ProcessManagement.ProcessStateDataHelper;

import java.util.ArrayList;

import org.omg.CORBA.StringValueHelper;
import org.omg.CosNotification.EventHeader;
import org.omg.CosNotification.EventType;
import org.omg.CosNotification.FixedEventHeader;
import org.omg.CosNotification.StructuredEvent;

public class TProcessNotifyHandler extends TNotifyHandler{
  
  /**
   * Empty, yet subscription still happens, because the base constructor runs init(), which calls
   * subscribeNotify() below.
   */
  public TProcessNotifyHandler() {
  }

  public void subscribeNotify(){
    CAP.subscribeNotify( "PROCESS", "ProcessStateChanged", this );
    CAP.subscribeNotify( "PROCESS", "ProcessConfAdded", this );
    CAP.subscribeNotify( "PROCESS", "ProcessConfDeleted", this );
    CAP.subscribeNotify( "PROCESS", "ProcessConfChanged", this );
  }



  public void notifReceived( StructuredEvent[] structuredEventArray ) {
    CAP.trDebug("TNotifyHandler::notifReceived {");
    // An empty batch is traced as an error, and the model is not changed.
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
                            CAP.trDebug( "EventType Type Process State Change start! " );
                            // markChanged runs before the payload is read and before the not-found
                            // check, so an event that is later skipped still marks the model
                            // changed.
                            LorraLixMain.getSingleton().getDataRoot().getProcessManagement().markChanged();
                            // A state event's body is a ProcessStateData that carries the process
                            // name and its new short state.
                            ProcessStateData pData=ProcessStateDataHelper.extract( event.remainder_of_body );
                            String pname=pData.processName;
                            short state= pData.processState;
                            // A process not in the model is skipped. Otherwise only the state of
                            // that existing object is updated, in place.
                            TProcessConfData tpConf= LorraLixMain.getSingleton().getDataRoot().getProcessManagement().getProcessByName(pname);
                            if(tpConf==null) continue;
                            tpConf.setProcessState(state);
                            // Observers receive the same object that sits in the model, wrapped in
                            // a one-element list with MODIFY_ACTION.
                            ArrayList vc   = new ArrayList();
                            vc.add(tpConf);
                            LorraLixMain.getSingleton().getDataRoot().getProcessManagement().notifyObservers(new NotifyData(NotifyData.PROCESS_TYPE_CHANGE,NotifyData.MODIFY_ACTION,vc));
                            CAP.trDebug( "abc test:"+pname+":"+state  );
                            CAP.trDebug( "EventType Type Process State Change end!" );
                            
                          }else if( eventType.type_name.equals( "ProcessConfAdded" ) ){
                                    CAP.trDebug( "EventType Type Process creation start!" );
                                    LorraLixMain.getSingleton().getDataRoot().getProcessManagement().markChanged();
                                    // An added-configuration event carries a full
                                    // ProcessConfigurationData, from which a new model entry is
                                    // built.
                                    ProcessConfigurationData pData=ProcessConfigurationDataHelper.extract( event.remainder_of_body );
                                    String pname=pData.processName;
                                    TProcessConfData tpConf= LorraLixMain.getSingleton().getDataRoot().getProcessManagement().getProcessByName(pname);
                                    // A process already in the model is skipped. Any later events
                                    // in the same array are still handled.
                                    if(tpConf!=null) continue;
                                    // The new entry is stored in the model first, and then the
                                    // same object is sent to observers with ADD_ACTION.
                                    TProcessConfData p_data=new TProcessConfData(pData);
                                    LorraLixMain.getSingleton().getDataRoot().getProcessManagement().addProcessData(p_data);
                                    ArrayList vc   = new ArrayList();
                                    vc.add(p_data);
                                    LorraLixMain.getSingleton().getDataRoot().getProcessManagement().notifyObservers(new NotifyData(NotifyData.PROCESS_TYPE_CHANGE,NotifyData.ADD_ACTION,vc));
                                    CAP.trDebug( "EventType Type Process creation end!" );
                          }else if( eventType.type_name.equals( "ProcessConfDeleted" ) ){
                                    CAP.trDebug( "EventType Type Process Deletion!" );
                                    LorraLixMain.getSingleton().getDataRoot().getProcessManagement().markChanged() ;
                                    // A deletion event carries only the process name, as a CORBA
                                    // string value.
                                    String pname=StringValueHelper.extract(event.remainder_of_body);
                                    TProcessConfData tpConf= LorraLixMain.getSingleton().getDataRoot().getProcessManagement().getProcessByName(pname);
                                    // An unknown name is ignored, and the rest of the batch is
                                    // still handled.
                                    if(tpConf==null) continue ;
                                    // The entry was fetched before removal, so observers can still
                                    // be given the deleted object with DELETE_ACTION.
                                    LorraLixMain.getSingleton().getDataRoot().getProcessManagement().deleteProcessData(pname);
                                    ArrayList vc   = new ArrayList();
                                    vc.add(tpConf);
                                    LorraLixMain.getSingleton().getDataRoot().getProcessManagement().notifyObservers(new NotifyData(NotifyData.PROCESS_TYPE_CHANGE,NotifyData.DELETE_ACTION,vc));
                                    CAP.trDebug( "EventType Type Process Deletion!" );
                          }else if( eventType.type_name.equals( "ProcessConfChanged" ) ){
                                  CAP.trDebug( "EventType Type Process Modification start!" );
                                  LorraLixMain.getSingleton().getDataRoot().getProcessManagement().markChanged() ;
                                  ProcessConfigurationData pData=ProcessConfigurationDataHelper.extract( event.remainder_of_body );
                                  TProcessConfData tpConf_= LorraLixMain.getSingleton().getDataRoot().getProcessManagement().getProcessByName(pData.processName);
                                  // A change to an unknown process is dropped, and the rest of
                                  // the batch is still handled.
                                  if(tpConf_==null)continue;
                                  // The changed configuration is rebuilt as a new object, and the
                                  // state the model already holds is copied onto it. A
                                  // configuration change therefore keeps the process's current
                                  // state rather than whatever the new object starts with.
                                  TProcessConfData  tpConf=new TProcessConfData(pData);
                                  tpConf.setProcessState(tpConf_.getProcessState());
                                  // The new object replaces the existing entry, and the new
                                  // object, not the old one, goes to observers with MODIFY_ACTION.
                                  LorraLixMain.getSingleton().getDataRoot().getProcessManagement().modifyProcessData(tpConf);
                                  ArrayList vc   = new ArrayList();
                                  vc.add(tpConf);
                                 LorraLixMain.getSingleton().getDataRoot().getProcessManagement().notifyObservers(new NotifyData(NotifyData.PROCESS_TYPE_CHANGE,NotifyData.MODIFY_ACTION,vc));
                                 CAP.trDebug( "EventType Type Process Modification end!" );
                          }else{
                                // Unknown type names in the PROCESS domain are traced as errors.
                                // Events from other domains only get a debug line and are
                                // otherwise ignored.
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
