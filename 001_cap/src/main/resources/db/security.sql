-- Security server (SecManager) schema and seed data. H2 in MODE=Oracle; run once on an empty database.

CREATE TABLE USER_INFO_TAB (
  userid BIGINT PRIMARY KEY,
  userName VARCHAR(100),
  password VARCHAR(100),
  lockStatus INT DEFAULT 0,
  creationTime VARCHAR(100),
  policy_password INT,
  policy_numofspecialchar INT,
  policy_numOfErrorToLock INT,
  UserDescription VARCHAR(200),
  PwdCreateTime DATE
);
CREATE TABLE User_Group_Relation_Tab (UserID BIGINT, GroupID BIGINT);
CREATE TABLE User_Password_Tab (UserID BIGINT, OrderID INT, Password VARCHAR(100));
CREATE TABLE USER_ROLE_RELATION_TAB (RoleId BIGINT, userId BIGINT);
CREATE TABLE USER_PERFERENCE_TAB (PerferenceId BIGINT PRIMARY KEY, userId BIGINT, attributeName VARCHAR(200), attributeValue VARCHAR(200));
CREATE TABLE ROLE_INFO_TAB (roleId BIGINT PRIMARY KEY, roleName VARCHAR(100), roleDescription VARCHAR(200));
CREATE TABLE ROLE_ACCESSPOINT_RELATION_TAB (RoleId BIGINT, AccessPointId BIGINT);
CREATE TABLE ACCESSPOINT_TAB (AccessPointId BIGINT PRIMARY KEY, AccessPointName VARCHAR(100), OperationNameId BIGINT, OperationObjectId BIGINT, Description VARCHAR(200));
CREATE TABLE OPERATIONNAME_LIST_TAB (operationNameId BIGINT PRIMARY KEY, operationName VARCHAR(100));
CREATE TABLE OPERATIONOBJECT_LIST_TAB (operationObjectId BIGINT PRIMARY KEY, operationObjectName VARCHAR(100));
CREATE TABLE SESSION_INFO_TAB (SessionId BIGINT PRIMARY KEY, SessionName VARCHAR(100), UserId BIGINT, HostIp VARCHAR(20), HostName VARCHAR(100), LoginTime VARCHAR(50));
CREATE TABLE SecurityPolicy_Tab (
  PasswordLength SMALLINT,
  numOfSpecChars SMALLINT,
  numOfNumChars SMALLINT,
  numOfNormalChars SMALLINT,
  sessionTimeout INT,
  numOfErrToLock SMALLINT,
  pwdValidPeriod INT,
  pwdNotSameNum SMALLINT
);
CREATE TABLE Group_Info_Tab (GroupID BIGINT PRIMARY KEY, ParentGroupID BIGINT, GroupName VARCHAR(64), GroupDescription VARCHAR(256));

CREATE SEQUENCE USER_INFO_TAB_SEQ START WITH 2;
CREATE SEQUENCE USER_PERFERENCE_TAB_SEQ;
CREATE SEQUENCE ROLE_INFO_TAB_SEQ;
CREATE SEQUENCE ACCESSPOINT_TAB_SEQ;
CREATE SEQUENCE OPERATIONNAME_LIST_TAB_SEQ;
CREATE SEQUENCE OPERATIONOBJECT_LIST_TAB_SEQ;
CREATE SEQUENCE SESSION_INFO_TAB_SEQ;

-- Root group 0 (GroupManager.ROOT_GROUP); its parent -1 keeps it out of its own sub-group lists.
INSERT INTO Group_Info_Tab (GroupID, ParentGroupID, GroupName, GroupDescription) VALUES (0, -1, 'Root', '');

-- The policy the code falls back on: length 1, lock after 3 wrong passwords, last 3 passwords not reused.
INSERT INTO SecurityPolicy_Tab VALUES (1, 0, 0, 0, 60, 3, 30, 3);

-- The administrator; password "admin", stored as the clients send it: JCrypt.crypt("rf", pwd).substring(2).
INSERT INTO USER_INFO_TAB VALUES (1, 'administrator', 'Me/BRl.jrTk', 2, '', 1, 0, 3, 'Super user', CURRENT_DATE);
INSERT INTO User_Group_Relation_Tab VALUES (1, 0);
INSERT INTO User_Password_Tab VALUES (1, 1, 'Me/BRl.jrTk');
