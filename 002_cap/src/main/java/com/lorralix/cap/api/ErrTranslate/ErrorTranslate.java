/*
 * Translates the integer result codes returned by CAP API calls into readable text for traces and
 * messages. One static method switches on the code and returns a fixed string. It holds no state
 * and needs no setup before use. NavigationClient passes a failed registration code here to name
 * it in its debug output.
 */
package com.lorralix.cap.api.ErrTranslate;

public class ErrorTranslate {
	/**
	 * Case labels are not in numeric order, which does not matter because each label is distinct
	 * and Java rejects a repeated label. Any code without a case, positive or negative, falls to
	 * the default and yields "Default Error" instead of throwing. For example, -1002 yields
	 * "ORB_NOT_INIT".
	 */
	static public String errorCodeToStr(int errorCode) {
		// Every case, including the default, assigns this before its break, so the compiler
		// accepts the return without an initial value.
		String resultStr;
		switch(errorCode) {
		// Zero is the only success code. This string, like those for -4000 and the default, is a
		// new object on each call, so callers must compare it with equals rather than ==.
		case 0:			resultStr = new String("Result OK");								break;
		// -4000 has its own text, distinct from the text returned for codes that have no case.
		case -4000:			resultStr = new String("Error not defined!");							break;
		// -501 to -503 name database failures.
		case -501:		resultStr = "CANT_OPEN_CONNECTION";							break;
		case -502:		resultStr = "DB_EXECUTE_FAILED";							break;
		case -503:		resultStr = "DB_UNKNOWN_ERROR";								break;
		// -601 to -699 name ORB and API initialisation failures. -602 and -603 have no case and
		// give the default text.
		case -601:		resultStr = "ORB_NOT_INTIIALIZED";							break;
		case -604:	resultStr = "ORB_NAMING_SERVICE_ERR";						break;
		case -605:	resultStr = "ORB_NOTIFICATION_SERVICE_ERR";					break;
		case -606:	resultStr = "ORB_SECURITY_SERVICE_ERR";						break;
		case -607:	resultStr = "ORB_PROCESS_SERVICE_ERR";						break;
		case -608:	resultStr = "ORB_NAVIGATIOIN_SERVICE_ERR";					break;
		case -609:		resultStr = "API_NOT_INTIIALIZED";							break;
		case -699:		resultStr = "ORB_UNKNOWN_ERROR";							break;
		// NavigationClient returns -1002 when it catches an exception or cannot export its client
		// reference.
		case -1002:			resultStr = "ORB_NOT_INIT";									break;
		case -1001:		resultStr = "NAVSERVER_NOT_INIT";							break;
		case -1998:		resultStr = "NAV_INTERNAL_ERROR";							break;
		case -1999:		resultStr = "NAV_UNKNOWN_ERROR";							break;
		// -2001 to -2014 name process server conditions. -2010 has no case and gives the default
		// text.
		case -2001:	resultStr = "PROCESS_CONF_ALREADY_EXIST";					break;
		case -2002:	resultStr = "PROCESS_CONF_DONT_EXIST";						break;
		case -2003:	resultStr = "PROCESS_CONF_PARAMETER_ERROR";					break;
		case -2004:			resultStr = "PROCESS_EXIST";								break;
		case -2005:		resultStr = "PROCESS_DONT_EXIST";							break;
		case -2006:	resultStr = "CANT_CONNECT_SLAVE_PROCESS_SERVER";			break;
		case -2007:	resultStr = "CANT_CONNECT_MASTER_PROCESS_SERVER";				break;
		case -2008:	resultStr = "PROCESS_STATE_CANT_START";						break;
		case -2009:	resultStr = "PROCESS_STATE_CANT_STOP";						break; 
        	case -2011:			resultStr = "PROCESS_IP_INVALID";					    break; 
        	case -2012:		resultStr = "PROCESS_CMDLINE_INVALID";					    break; 
        	case -2013		:resultStr = "PROCESS_CONF_FILE_INVALID";			    break; 
        	case -2014:			resultStr = "PROCESS_DESC_INVALID";				    break; 
		case -2041:	resultStr = "SECURITY_SESSION_PARAMETER_ERROR";				break; 
		case -2042:	resultStr = "SECURITY_USER_PARAMETER_ERROR";					break; 
		case -2043:	resultStr = "SECURITY_ROLE_PARAMETER_ERROR";					break; 
		case -2044:	resultStr = "SECURITY_ACCESS_POINT_PARAMETER_ERROR";				break; 
		case -2045:		resultStr = "CLIENT_NOT_INITIALIZED";						break; 
		case -2998:	resultStr = "PROCESS_SERVER_INTERNAL_ERROR";						break; 
		case -2999:	resultStr = "PROCESS_SERVER_UNKNOWN_ERROR";						break; 
		// The -3000 range names security server conditions. Its cases are out of numeric order,
		// with -3046 to -3050 listed after -3064.
		case -3001:	resultStr = "OPERATION_NAME_ALREDY_EXIST";						break; 
        	case -3002		:resultStr = "OPERATION_NAME_DONT_EXIST";						break; 
        	case -3003:	resultStr = "OPERATION_OBJ_ALREDY_EXIST";						break; 
        	case -3004		:resultStr = "OPERATION_OBJ_DONT_EXIST";						break; 
        	case -3005:	resultStr = "ACCESS_POINT_ALREDY_EXIST";						break; 
        	case -3006		:resultStr = "ACCESS_POINT_DONT_EXIST";							break; 
        	case -3007 :resultStr = "OPERATION_NAME_AND_ACCESS_POINT_LINK_EXIST";	break; 
        	case -3008:resultStr = "OPERATION_OBJ_AND_ACCESS_POINT_LINK_EXIST";			break; 
        	case -3009:resultStr = "ROLE_AND_ACCESS_POINT_LINK_EXIST";							break; 
        	case -3010	:resultStr = "USER_AND_ROLE_LINK_EXIST";							break; 
        	case -3011			:resultStr = "ROLE_ALREDY_EXIST";								break; 
        	case -3012			:resultStr = "ROLE_DONT_EXIST";									break; 
        	case -3021			:resultStr = "USER_ALREDY_EXIST";								break; 
        	// -3022 and -5002 both return "USER_DONT_EXIST", so the text alone cannot tell which
        	// code was passed.
        	case -3022			:resultStr = "USER_DONT_EXIST";									break; 
        	case -3023		:resultStr = "USER_PASSWORD_ERROR";								break;
        	case -3024:resultStr = "USER_NO_AUTHORIZATION_ERROR";						break;
        	case -3031		:resultStr = "SESSION_ALREDY_EXIST";								break;
        	case -3032		:resultStr = "SESSION_DONT_EXIST";								break;
        	case -3998		:resultStr = "SEC_SERVER_UNKNOWN_ERROR";					    	break;
        	case -3999		:resultStr = "SECURITY_INTERNAL_ERROR";						break;
        	case -3051			:resultStr = "GROUP_USER_LINK_EXIST";						break;
        	case -3052		:resultStr = "GROUP_SUBGROUP_LINK_EXIST";					break;
        	case -3053			:resultStr = "GROUP_NAME_PARA_ERROR";						break;
        	case -3054			:resultStr = "GROUP_DESC_PARA_ERROR";						break;
        	case -3055			:resultStr = "PGROUP_ID_ERROR";								break;
        	case -3056			:resultStr = "GROUP_DATA_NULL";								break;
        	case -3060	:resultStr = "PASSWORD_SPEC_NUM_NOT_ENOUGH";				break;
        	case -3061	:resultStr = "PASSWORD_NORMAL_NUM_NOT_ENOUGH";				break;
        	case -3062			:resultStr = "PASSWORD_EXCEED_PERIOD";						break;
        	case -3063 :resultStr = "PASSWORD_SAME_WITH_RECENT_NTIMES";			break;
        	case -3064		:resultStr = "PASSWORD_NOT_CHANGED";						    break;
        	case -3046		:resultStr = "PASSWORD_LENGTH_NOT_ENOUGH";				    break; 
        	case -3047		:resultStr = "PASSWORD_SPEC_CHARS_NOT_ENOUGH";			    break; 
        	case -3048		:resultStr = "USER_LOCKED";			    break; 
        	case -3050		:resultStr = "GROUP_DONT_EXIST";			    break; 
        	case -3049		:resultStr = "GROUP_ALREDY_EXIST";			    break; 
        	// -5001 to -5019 name log service failures. -5015 to -5019 return space-separated
        	// phrases rather than underscore-joined names.
        	case -5001		:resultStr = "LOG_SERVICE_ERROR";			    break; 
        	case -5002		:resultStr = "USER_DONT_EXIST";			            break; 
        	case -5003		:resultStr = "LOGSERVER_NOT_INIT";			     break;
        	case -5004		:resultStr = "USER_LOG_FILTER_NOT_EXIST";	break;
        	case -5005		:resultStr = "USER_LOG_SETTING_NOT_EXIST";	 break;
        	case -5006		:resultStr = "LOG_RECORD_NOT_EXIST";	 break;
        	case -5007		:resultStr = "INSERT_LOG_FILTER_ERROR";	 break;
        	case -5008		:resultStr = "UPDATE_LOG_FILTER_ERROR";	 break;
        	case -5009		:resultStr = "INSERT_LOG_SETTING_ERROR";	 break;
        	case -5010		:resultStr = "UPDATE_LOG_SETTING_ERROR";	 break;
        	case -5011		:resultStr = "READING_LOG_RECORD_ERROR";	 break;
        	case -5012		:resultStr = "LOG_EXPORT_PATH_NOT_EXIST";	break;
        	case -5013		:resultStr = "CREATE_LOG_EXPORT_WRITE_ERROR";	 break;
        	case -5014		:resultStr = "GET_GET_LOG_PAGE_NUM_ERROR";	 break;
        	case -5015		:resultStr = "INPUT COMPONENT NAME IS LONG THAN DATABASE TABLE";	 break;
        	case -5016		:resultStr = "INPUT FUNCTION NAME IS LONG THAN DATABASE TABLE";	 break;
        	case -5017		:resultStr = "INPUT LOG INFO IS LONG THAN DATABASE TABLE";	 break;
        	case -5018		:resultStr = "INPUT LOG LEVEL IS LONG THAN DATABASE TABLE";	 break;
        	case -5019		:resultStr = "INPUT OPERATOR IS LONG THAN DATABASE TABLE";	 break;
			// Reached for every code without a case, including every positive value.
			default:					resultStr = new String("Default Error");					break;
		}
		
		return resultStr;
	}
}
