/*
 * Holds the int error codes of this layer as static constants that all begin with 0x05, grouped by
 * subsystem with gaps between the groups. CORBA communication codes start at 0x05000000,
 * name-server publishing and lookup at 0x05000020, parameter and configuration errors at
 * 0x05000030, and notification-service channel errors at 0x05000050. Every constant has a distinct
 * value.
 */
package com.lorralix.cap.error;

public class CapErrorType {
	//corba相关
	public static final int CAP_CORBA_COMMFAILURE 				= 0x05000000;
	public static final int CAP_CORBA_OBJECT_NOT_EXIST 			= 0x05000001;
    public static final int CAP_CORBA_TRANSIENT 				= 0x05000002;
    public static final int CAP_CORBA_OTHERS 					= 0x05000003;
    public static final int CAP_CORBA_NULL_OBJECT 				= 0x05000004;
    public static final int CAP_CORBA_ROOTNAMINGCONTEXT_NULL    = 0x05000005;
    public static final int CAP_CORBA_INITIAL_ORB_FAILED        = 0x05000006;
    public static final int CAP_CORBA_RUNORB_FAILED             = 0x05000007;

    //NameServer相关
    public static final int CAP_NAM_PUBLISH_FAILED 			    = 0x05000020;
    /**
     * Name-server codes stop at 0x05000021, leaving 0x05000022 to 0x0500002F free before the next
     * group.
     */
    public static final int CAP_NAM_OBJECT_NOT_FOUND 	        = 0x05000021;
    
    /**
     * Parameter, bundle, class-loader and configuration-file errors form their own group from
     * 0x05000030 to 0x05000036.
     */
    public static final int CAP_BAD_PARAMS        				= 0x05000030;
    public static final int CAP_NULL_BUNDLE                     = 0x05000031;
    public static final int CAP_NULL_CLASSLOADER                = 0x05000032;
    public static final int CAP_INITIALIZE_SERVICEMANAGER_FAILED= 0x05000033;
    public static final int	CAP_READCONFIGFILE_ERROR			= 0x05000034;
    public static final int	CAP_XMLFILE_ERROR					= 0x05000035;
    public static final int CAP_CONFIG_ATTRIBUTENAME_ERROR      = 0x05000036;
    
    //notificationService相关
    public static final int CAP_NOT_EVENTCHANNEL_NULL                  = 0x05000050;
    public static final int CAP_NOT_INITIAL_CONSUMER_FAILED            = 0x05000051;
    public static final int CAP_NOT_INITIAL_SUPPLIER_FAILED            = 0x05000052;
    public static final int CAP_NOT_STRUCTUREDEVENT_NULL               = 0x05000053;
    public static final int CAP_NOT_INITIALEVENTCHANNEL_FAILED         = 0x05000054;
    public static final int CAP_NOT_EVENTCHANNEL_NOTINITIALIZED        = 0x05000055;
    public static final int CAP_NOT_PUBLISH_EVENTCHANNEL_FAILED        = 0x05000056;
    public static final int CAP_NOT_CONNECT_SEQUENCECONSUMER_FAILED    = 0x05000057;
    public static final int CAP_NOT_CONNECT_SEQUENCESUPPLIER_FAILED    = 0x05000058;
    /**
     * Highest code in this class; new notification codes would follow from 0x0500005A.
     */
    public static final int CAP_NOT_CONSUMER_ALREADYCONNECTED          = 0x05000059;
    
}
