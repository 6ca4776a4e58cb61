-- Process manager schema (H2 in MODE=Oracle). Names and sizes as Process/db/ProcSqlManager gives them.
CREATE SEQUENCE PROCESS_INFO_TAB_SEQ START WITH 1 INCREMENT BY 1;

CREATE TABLE PROCESS_INFO_TAB (
  processId NUMBER(10) PRIMARY KEY,
  processName VARCHAR2(100) UNIQUE,
  hostIp VARCHAR2(20),
  hostName VARCHAR2(100),
  processPolicy NUMBER(5),
  startUpOrder NUMBER(5),
  startOrNot NUMBER(5),
  commandLine VARCHAR2(500),
  processDesc VARCHAR2(100),
  confFileContents VARCHAR2(1000)
);
