-- Schema of the ioe document demo for H2 in Oracle mode, run after schema.sql on every connection
-- that oracle.jdbc.driver.OracleDriver opens (OracleConnectStr in conf.properties).
-- EMPTY_BLOB, CONTAINS and CTX_DOC_FILTER stand in for Oracle's and Oracle Text's.
CREATE SEQUENCE IF NOT EXISTS idseq;

CREATE TABLE IF NOT EXISTS docs (
  id VARCHAR2(20) PRIMARY KEY,
  title VARCHAR2(100),
  author VARCHAR2(50),
  doc_format VARCHAR2(20),
  doc BLOB);

CREATE TABLE IF NOT EXISTS filtertab (
  query_id NUMBER(10),
  document CLOB);

CREATE ALIAS IF NOT EXISTS EMPTY_BLOB FOR "oracle.jdbc.driver.OracleDriver.emptyBlob";
CREATE ALIAS IF NOT EXISTS CONTAINS FOR "oracle.jdbc.driver.OracleDriver.contains";
CREATE ALIAS IF NOT EXISTS CTX_DOC_FILTER FOR "oracle.jdbc.driver.OracleDriver.filter";
