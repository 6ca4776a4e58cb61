package com.lorralix.cap.Sec.db;

/**
 * Table, column and sequence names used by the security database code.
 */
public class SecSqlManager {
    // table of group information
    protected static final String DB_TAB_GROUP_INFO_ = "Group_Info_Tab";

    // sequence of group info
    protected static final String DB_SEQ_GROUP_INFO_ = "GROUP_INFO_SEQ";

    // column group id
    protected static final String DB_COL_GROUP_INFO_ID_ = "GroupID";

    // column parent group id
    protected static final String DB_COL_GROUP_INFO_PID_ = "ParentGroupID";

    // column group Name
    protected static final String DB_COL_GROUP_INFO_NAME_ = "GroupName";

    // length of column GroupInfo name
    public static final int DB_COL_GROUP_INFO_NAME_LENGTH_ = 64;

    // column group description
    protected static final String DB_COL_GROUP_INFO_DESC_ = "GroupDescription";

    // length of column GroupInfo description
    public static final int DB_COL_GROUP_INFO_DESC_LENGTH_ = 256;

    // table of user group relation
    protected static final String DB_TAB_USER_GROUP_RELATION_ = "User_Group_Relation_Tab";

    // column user id of user group relation
    protected static final String DB_COL_USER_GROUP_RELATION_USERID_ = "UserID";

    // column group id of user group relation
    protected static final String DB_COL_USER_GROUP_RELATION_GROUPID_ = "GroupID";

    // table of user password table
    protected static final String DB_TAB_USER_PASSWORD_RELATION_ = "User_Password_Tab";

    // column user id of user password relation
    protected static final String DB_COL_USER_PASSWORD_RELATION_USERID_ = "UserID";

    // column order id of user password relation
    protected static final String DB_COL_USER_PASSWORD_RELATION_ORDERID_ = "OrderID";

    // column password of user password relation
    protected static final String DB_COL_USER_PASSWORD_RELATION_PASSWORD_ = "Password";

    // table of operation name list
    protected static final String DB_TAB_OPERATION_NAME_LIST_ = "OPERATIONNAME_LIST_TAB";

    // column operation name id
    protected static final String DB_COL_OPERATION_NAME_LIST_ID_ = "operationNameId";

    // column operation name
    protected static final String DB_COL_OPERATION_NAME_LIST_NAME_ = "operationName";

    // length of column OperationName
    public static final int DB_COL_OPERATION_NAME_LENGTH_ = 100;

    // sequence of operation name list table
    protected static final String DB_SEQ_OPERATION_NAME_ = "OPERATIONNAME_LIST_TAB_SEQ";

    // table of operation object list
    protected static final String DB_TAB_OPERATION_OBJECT_LIST_ = "OPERATIONOBJECT_LIST_TAB";

    // column operation object id
    protected static final String DB_COL_OPERATION_OBJECT_LIST_ID_ = "operationObjectId";

    // column operation object name
    protected static final String DB_COL_OPERATION_OBJECT_LIST_NAME_ = "operationObjectName";

    // length of column operation object name
    public static final int DB_COL_OPERATION_OBJECT_LENGTH_ = 100;

    // sequence of operation object list table
    protected static final String DB_SEQ_OPERATION_OBJECT_ = "OPERATIONOBJECT_LIST_TAB_SEQ";

    // table of role information table
    protected static final String DB_TAB_ROLE_INFO_ = "ROLE_INFO_TAB";

    // column role id
    protected static final String DB_COL_ROLE_INFO_ID_ = "roleId";

    // column role name
    protected static final String DB_COL_ROLE_INFO_NAME_ = "roleName";

    // length of column role name
    public static final int DB_COL_ROLE_NAME_LENGTH_ = 100;

    // column role description
    protected static final String DB_COL_ROLE_INFO_DESCRIPTION_ = "roleDescription";

    // sequence of role information table
    protected static final String DB_SEQ_ROLE_INFO_ = "ROLE_INFO_TAB_SEQ";

    // length of column role description
    public static final int DB_COL_ROLE_DESCRIPTION_LENGTH_ = 200;

    /**
     * Table that the columns declared just below belong to. Its name is spelled as shown here, so
     * any SQL must use this constant or the same spelling.
     */
    protected static final String DB_TAB_SEETINGS_ = "SEETINGS_TAB";

    /**
     * The user id column is spelled differently in each table (user_id, userid, userId, UserId,
     * UserID). Use the constant of the table being queried rather than one from another table.
     */
    protected static final String DB_COL_SEETINGS_USER_ID_ = "user_id";

    /**
     * Column name as it appears in SEETINGS_TAB.
     */
    protected static final String DB_COL_SEETINGS_REFRESH_TIME_ = "Refresh_time";

    /**
     * Column name as it appears in SEETINGS_TAB.
     */
    protected static final String DB_COL_SEETINGS_PAGE_SIZE_ = "page_size";

    /**
     * Values written here should be no longer than DB_COL_EXPORT_PATH_LENGTH_.
     */
    protected static final String DB_COL_SEETINGS_EXPORT_PATH_ = "Export_Path";

    /**
     * Public, unlike the protected name constants, so code outside this package can check an
     * export path's length before it is stored. Example: a 101-character path is over this limit
     * of 100.
     */
    public static final int DB_COL_EXPORT_PATH_LENGTH_ = 100;

    /**
     * Column name as it appears in SEETINGS_TAB. No length constant is declared for it in this
     * class.
     */
    protected static final String DB_COL_SEETINGS_FILTER_SETTINGS_ = "Filter_Settings";

    /**
     * Column name as it appears in SEETINGS_TAB. No length constant is declared for it in this
     * class.
     */
    protected static final String DB_COL_SEETINGS_LAST_SAVE_PATH_ = "Last_Save_Path";

    // user info table
    protected static final String DB_TAB_USER_INFO_ = "USER_INFO_TAB";

    // column user id
    protected static final String DB_COL_USER_INFO_USER_ID_ = "userid";

    // column user name
    protected static final String DB_COL_USER_INFO_USER_NAME_ = "userName";

    // length of column user name
    public static final int DB_COL_USER_NAME_LENGTH_ = 100;

    // column user password
    protected static final String DB_COL_USER_INFO_PWD_ = "password";

    // length of column user password
    public static final int DB_COL_USER_PWD_LENGTH_ = 100;

    // column user lock status
    protected static final String DB_COL_USER_INFO_LOCK_STATUS_ = "lockStatus";

    // column creation time
    protected static final String DB_COL_USER_INFO_CREATION_TIME_ = "creationTime";

    // length of column creation time
    public static final int DB_COL_CREATION_TIME_LENGTH_ = 100;

    // column policy password
    protected static final String DB_COL_USER_INFO_POLICY_PWD_ = "policy_password";

    // column policy number of special characters
    protected static final String DB_COL_USER_INFO_POLICY_NUM_SPEC_CHARS_ = "policy_numofspecialchar";

    // column policy number of error to lock
    protected static final String DB_COL_USER_INFO_POLICY_NUM_ERR_LOCK_ = "policy_numOfErrorToLock";

    // colume user description
    protected static final String DB_COL_USER_INFO_USER_DESC_ = "UserDescription";

    // length of column user description
    public static final int DB_COL_USER_DESCRIPTION_LENGTH_ = 200;

    // column password create time
    protected static final String DB_COL_USER_INFO_PWD_CREATE_TIME_ = "PwdCreateTime";

    // sequence of user info table
    protected static final String DB_SEQ_USER_INFO_ = "USER_INFO_TAB_SEQ";

    // user preference table
    protected static final String DB_TAB_USER_PERFERENCE_ = "USER_PERFERENCE_TAB";

    // column preference id
    protected static final String DB_COL_USER_PERFERENCE_ID_ = "PerferenceId";

    // column user id
    protected static final String DB_COL_USER_PERFERENCE_USER_ID_ = "userId";

    // column attribute name
    protected static final String DB_COL_USER_PERFERENCE_ATTRIBUTE_NAME_ = "attributeName";

    // length of column attribute name
    public static final int DB_COL_ATTRIBUTE_NAME_LENGTH_ = 200;

    // column attribute value
    protected static final String DB_COL_USER_PERFERENCE_ATTRIBUTE_VALUE_ = "attributeValue";

    // length of column attribute value
    public static final int DB_COL_ATTRIBUTE_VALUE_LENGTH_ = 200;

    // sequence of user preference table
    protected static final String DB_SEQ_USER_PERFERENCE_ = "USER_PERFERENCE_TAB_SEQ";

    // user role relation table
    protected static final String DB_TAB_USER_ROLE_RELATION_ = "USER_ROLE_RELATION_TAB";

    // column role id
    protected static final String DB_COL_USER_ROLE_RELATION_ROLE_ID_ = "RoleId";

    // column user id
    protected static final String DB_COL_USER_ROLE_RELATION_USER_ID_ = "userId";

    // access point table
    protected static final String DB_TAB_ACCESS_POINT_ = "ACCESSPOINT_TAB";

    // column access point id
    protected static final String DB_COL_ACCESS_POINT_ID_ = "AccessPointId";

    // column access point name
    protected static final String DB_COL_ACCESS_POINT_NAME_ = "AccessPointName";

    // length of access point name
    public static final int DB_COL_ACCESS_POINT_NAME_LENGTH_ = 100;

    // column operation name id
    protected static final String DB_COL_ACCESS_POINT_OPER_NAME_ID_ = "OperationNameId";

    // column operation object id
    protected static final String DB_COL_ACCESS_POINT_OPER_OBJ_ID_ = "OperationObjectId";

    // column description
    protected static final String DB_COL_ACCESS_POINT_DESC_ = "Description";

    // length of description
    public static final int DB_COL_ACCESS_POINT_DESC_LENGTH_ = 200;

    // sequence of access point table
    protected static final String DB_SEQ_ACCESS_POINT_ = "ACCESSPOINT_TAB_SEQ";

    // role access point relation table
    protected static final String DB_TAB_ROLE_ACCESSPOINT_RELATION_ = "ROLE_ACCESSPOINT_RELATION_TAB";

    // column role id
    protected static final String DB_COL_ROLE_ACCESSPOINT_RELATION_ROLE_ID_ = "RoleId";

    // column accesss point id
    protected static final String DB_COL_ROLE_ACCESSPOINT_RELATION_ACCESSPOINT_ID_ = "AccessPointId";

    // session info table
    protected static final String DB_TAB_SESSION_INFO_ = "SESSION_INFO_TAB";

    // column session id
    protected static final String DB_COL_SESSION_INFO_SESSION_ID_ = "SessionId";

    // column session name
    protected static final String DB_COL_SESSION_INFO_SESSION_NAME_ = "SessionName";

    // length of session name
    public static final int DB_COL_SESSION_NAME_LENGTH_ = 100;

    // column user id
    protected static final String DB_COL_SESSION_INFO_USER_ID_ = "UserId";

    // column host ip
    protected static final String DB_COL_SESSION_INFO_HOSTIP_ = "HostIp";

    // length of host ip
    public static final int DB_COL_HOST_IP_LENGTH_ = 20;

    // column host name
    protected static final String DB_COL_SESSION_INFO_HOST_NAME_ = "HostName";

    // length of host name
    public static final int DB_COL_HOST_NAME_LENGTH_ = 100;

    // column login time
    protected static final String DB_COL_SESSION_INFO_LOGIN_TIME_ = "LoginTime";

    // length of login time
    public static final int DB_COL_LOGIN_TIME_LENGTH_ = 50;

    // sequence of session info table
    protected static final String DB_SEQ_SESSION_INFO_ = "SESSION_INFO_TAB_SEQ";

    // security policy table
    protected static final String DB_TAB_SECURITY_POLICY_ = "SecurityPolicy_Tab";

    // column password length
    protected static final String DB_COL_PASSWORD_LENGTH_ = "PasswordLength";

    // column numOfSpecChars
    protected static final String DB_COL_NUM_OF_SPEC_CHARS_ = "numOfSpecChars";

    // column numOfNumChars
    protected static final String DB_COL_NUM_OF_NUM_CHARS_ = "numOfNumChars";

    // column numOfNormalChars
    protected static final String DB_COL_NUM_OF_NORMAL_CHARS_ = "numOfNormalChars";

    // column session timeout
    protected static final String DB_COL_SESSION_TIMEOUT_ = "sessionTimeout";

    // column numOfErrToLock
    protected static final String DB_COL_NUM_OF_ERROR_TO_LOCK_ = "numOfErrToLock";

    // column pwdValidPeriod
    protected static final String DB_COL_PWD_VALID_PERIOD_ = "pwdValidPeriod";

    // column pwdNotSameNum
    protected static final String DB_COL_PWD_NOT_SAME_NUM_ = "pwdNotSameNum";

    /**
     * This is the four-character text "null", not the Java null reference. checkDbString never
     * returns it, because null input becomes "".
     */
    protected static final String NULL = "null";

    /**
     * All members are static, so an instance carries no state of its own.
     */
    public SecSqlManager() {
        // Only runs the Object constructor. Nothing else is set up.
        super();
    }

    /**
     * Maps a null column value to an empty string so callers can append or compare the result
     * without a null check. Any other input comes back as the same reference, with no trimming and
     * no check against the *_LENGTH_ limits.
     */
    public static String checkDbString(String originalStr) {
        if (originalStr == null) {
            // new String("") makes a fresh object on each call, so comparing the result to the ""
            // literal with == is false. Test it with isEmpty() or equals("").
            return new String("");
        } else {
            // An empty string passed in stays empty, so after this call a null value and an empty
            // value look the same.
            return originalStr;
        }
    }

}
