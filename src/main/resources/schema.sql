-- Schema of the TMD database for H2 in Oracle mode. The connection URL (conf.properties) runs
-- this script on every new connection, so each statement leaves what is already there alone,
-- and each table gets its starting rows only while it is empty.
SET BUILTIN_ALIAS_OVERRIDE TRUE;
CREATE ALIAS IF NOT EXISTS TO_DATE FOR "stubs.OraCompat.toDate";

CREATE SEQUENCE IF NOT EXISTS users_seq START WITH 100;
CREATE SEQUENCE IF NOT EXISTS address_seq START WITH 100;
CREATE SEQUENCE IF NOT EXISTS courses_seq START WITH 100;
CREATE SEQUENCE IF NOT EXISTS classes_seq START WITH 100;

CREATE TABLE IF NOT EXISTS domain (
  domain_name VARCHAR2(30) NOT NULL,
  char_code VARCHAR2(40) NOT NULL,
  expsn VARCHAR2(80),
  order_num NUMBER(5),
  PRIMARY KEY (domain_name, char_code));

CREATE TABLE IF NOT EXISTS addresses (
  address_id NUMBER(10) PRIMARY KEY,
  address VARCHAR2(100),
  city VARCHAR2(50),
  state VARCHAR2(50),
  zip VARCHAR2(11),
  country VARCHAR2(40),
  room VARCHAR2(20),
  address2 VARCHAR2(100));

CREATE TABLE IF NOT EXISTS users (
  oracle_uid VARCHAR2(20) PRIMARY KEY,
  create_date DATE,
  user_status VARCHAR2(20),
  user_type VARCHAR2(40),
  address_id NUMBER(10),
  purpose VARCHAR2(20),
  first_nam VARCHAR2(40),
  last_nam VARCHAR2(40),
  middle_nam VARCHAR2(40),
  surtitle VARCHAR2(20),
  approved_date DATE,
  removal_date DATE,
  position VARCHAR2(40),
  expiration_date DATE,
  citizenship VARCHAR2(80),
  fn_indctr VARCHAR2(1),
  business_type VARCHAR2(40),
  business_name VARCHAR2(80),
  permit_type VARCHAR2(40),
  permit_num VARCHAR2(40),
  mail_stop VARCHAR2(20),
  room_num VARCHAR2(20),
  phone VARCHAR2(20),
  phone_ext VARCHAR2(10),
  alt_phone VARCHAR2(20),
  fax VARCHAR2(20),
  email VARCHAR2(80),
  submitter VARCHAR2(20),
  spons_agency_uid VARCHAR2(20),
  passwd_received VARCHAR2(1),
  poc_uid VARCHAR2(20),
  special_reqs VARCHAR2(200),
  contractor VARCHAR2(1),
  alt_poc VARCHAR2(80),
  foreign_national VARCHAR2(1),
  us_or_foreign VARCHAR2(1),
  organization VARCHAR2(40),
  nac_type VARCHAR2(40),
  ssan_last4 VARCHAR2(4),
  user_comment VARCHAR2(2000));

CREATE TABLE IF NOT EXISTS addl_users (
  oracle_uid VARCHAR2(20) PRIMARY KEY,
  share_email VARCHAR2(1),
  list_email VARCHAR2(1),
  logged_in VARCHAR2(1),
  login_uid VARCHAR2(20),
  tmd_password VARCHAR2(30),
  nac_check_date DATE,
  msrc_nam VARCHAR2(40),
  nac_verified VARCHAR2(20),
  who_enable VARCHAR2(20),
  who_disable VARCHAR2(20));

CREATE TABLE IF NOT EXISTS db_users (
  db_id VARCHAR2(20) PRIMARY KEY,
  role NUMBER(2),
  passwd VARCHAR2(30));

CREATE TABLE IF NOT EXISTS student_ctas (
  student_uid VARCHAR2(20),
  cta VARCHAR2(3),
  type VARCHAR2(10));

CREATE TABLE IF NOT EXISTS sponsor_email_tracking (
  oracle_uid VARCHAR2(20),
  sent_date DATE,
  sponsor_uis VARCHAR2(20),
  accept VARCHAR2(1),
  modified_by VARCHAR2(20),
  modified_date DATE);

CREATE TABLE IF NOT EXISTS user_emails (
  oracle_uid VARCHAR2(20),
  sent_date DATE,
  sender VARCHAR2(20),
  email_type NUMBER(2));

CREATE TABLE IF NOT EXISTS catalog (
  course_id NUMBER(10) PRIMARY KEY,
  course_num VARCHAR2(20),
  title VARCHAR2(100),
  overview VARCHAR2(4000),
  duration NUMBER(4),
  agenda VARCHAR2(4000),
  prerequisites VARCHAR2(2000),
  class_size NUMBER(4),
  catalog_type VARCHAR2(1));
CREATE SYNONYM IF NOT EXISTS courses FOR catalog;

CREATE TABLE IF NOT EXISTS classes (
  class_id NUMBER(10) PRIMARY KEY,
  course_id NUMBER(10),
  class_start_date DATE,
  class_size NUMBER(4),
  location VARCHAR2(40),
  city VARCHAR2(50),
  state VARCHAR2(50),
  building VARCHAR2(40),
  room VARCHAR2(20),
  system_use VARCHAR2(1),
  student_materials VARCHAR2(1),
  tape VARCHAR2(1),
  webhost VARCHAR2(1),
  copresentor VARCHAR2(1),
  class_type VARCHAR2(1),
  copresentor_names VARCHAR2(200));

CREATE TABLE IF NOT EXISTS class_instructors (
  class_id NUMBER(10),
  instructor_uid VARCHAR2(20));

CREATE TABLE IF NOT EXISTS class_students (
  class_id NUMBER(10),
  student_uid VARCHAR2(20),
  reg_date DATE,
  stu_wait VARCHAR2(1));

CREATE OR REPLACE VIEW user_info AS
  SELECT u.oracle_uid, u.create_date, u.user_status, u.user_type, u.address_id, u.purpose,
         u.first_nam, u.last_nam, u.middle_nam, u.surtitle, u.approved_date, u.removal_date,
         u.position, u.expiration_date, u.citizenship, u.fn_indctr, u.business_type,
         u.business_name, u.permit_type, u.permit_num, u.mail_stop, u.room_num, u.phone,
         u.phone_ext, u.alt_phone, u.fax, u.email, u.submitter, u.spons_agency_uid,
         u.passwd_received, u.poc_uid, u.special_reqs, u.contractor, u.alt_poc,
         u.foreign_national, u.us_or_foreign, u.organization, u.nac_type, u.ssan_last4,
         u.user_comment,
         a.address, a.address2, a.city, a.state, a.zip, a.country,
         x.share_email, x.list_email, x.logged_in, x.login_uid, x.tmd_password,
         x.nac_check_date, x.msrc_nam, x.nac_verified, x.who_enable, x.who_disable,
         d.db_id, d.role, d.passwd,
         CAST(NULL AS VARCHAR2(80)) institution, CAST(NULL AS VARCHAR2(80)) company_nam,
         CAST(NULL AS VARCHAR2(80)) univ_nam, CAST(NULL AS VARCHAR2(40)) asylum_num,
         CAST(NULL AS VARCHAR2(40)) green_card_num, CAST(NULL AS VARCHAR2(40)) temp_res_num,
         CAST(NULL AS VARCHAR2(40)) perm_res_num, CAST(NULL AS VARCHAR2(40)) refugee_num
  FROM users u
  LEFT JOIN addresses a ON a.address_id = u.address_id
  LEFT JOIN addl_users x ON x.oracle_uid = u.oracle_uid
  LEFT JOIN db_users d ON d.db_id = u.oracle_uid;

CREATE OR REPLACE VIEW simple_class AS
  SELECT c.class_id, c.course_id, k.course_num, k.title, k.overview, k.duration, k.agenda,
         k.prerequisites, c.class_size, c.building, c.room, c.location, c.city, c.state,
         c.class_start_date, c.class_type, k.catalog_type
  FROM classes c JOIN catalog k ON k.course_id = c.course_id;

CREATE OR REPLACE VIEW class_schedule AS
  SELECT s.*, i.instructor_uid, u.first_nam, u.last_nam
  FROM simple_class s
  JOIN class_instructors i ON i.class_id = s.class_id
  LEFT JOIN users u ON u.oracle_uid = i.instructor_uid;

CREATE OR REPLACE VIEW class_roster AS
  SELECT s.class_id, s.student_uid, u.first_nam, u.last_nam, u.phone, u.phone_ext, u.email,
         x.share_email
  FROM class_students s
  JOIN users u ON u.oracle_uid = s.student_uid
  LEFT JOIN addl_users x ON x.oracle_uid = s.student_uid;

-- The lookup lists that the admin pages edit are views of the domain table; the trigger
-- writes their inserts, updates and deletes through to it.
CREATE OR REPLACE VIEW v_countries AS
  SELECT char_code country_abbr, expsn country_nam FROM domain WHERE domain_name = 'COUNTRIES';
CREATE OR REPLACE VIEW v_states AS
  SELECT char_code state, expsn state_nam FROM domain WHERE domain_name = 'STATES';
CREATE OR REPLACE VIEW v_surtitles AS
  SELECT char_code surtitle FROM domain WHERE domain_name = 'SURTITLES';
CREATE TRIGGER IF NOT EXISTS v_countries_dml INSTEAD OF INSERT, UPDATE, DELETE ON v_countries
  FOR EACH ROW CALL 'stubs.OraCompat';
CREATE TRIGGER IF NOT EXISTS v_states_dml INSTEAD OF INSERT, UPDATE, DELETE ON v_states
  FOR EACH ROW CALL 'stubs.OraCompat';
CREATE TRIGGER IF NOT EXISTS v_surtitles_dml INSTEAD OF INSERT, UPDATE, DELETE ON v_surtitles
  FOR EACH ROW CALL 'stubs.OraCompat';

INSERT INTO domain SELECT * FROM (VALUES
  ('SURTITLES', 'Mr.', 'Mr.', 1), ('SURTITLES', 'Ms.', 'Ms.', 2),
  ('SURTITLES', 'Mrs.', 'Mrs.', 3), ('SURTITLES', 'Dr.', 'Dr.', 4),
  ('STATES', 'MS', 'Mississippi', 1), ('STATES', 'VA', 'Virginia', 2),
  ('STATES', 'MD', 'Maryland', 3), ('STATES', 'OH', 'Ohio', 4), ('STATES', 'TX', 'Texas', 5),
  ('COUNTRIES', 'US', 'UNITED STATES', 1), ('COUNTRIES', 'CA', 'CANADA', 2),
  ('COUNTRIES', 'GB', 'UNITED KINGDOM', 3), ('COUNTRIES', 'DE', 'GERMANY', 4),
  ('CTAS', 'CFD', 'CFD Computational Fluid Dynamics', 1),
  ('CTAS', 'CSM', 'CSM Computational Structural Mechanics', 2),
  ('CTAS', 'CWO', 'CWO Climate Weather Ocean Modeling', 3),
  ('CTAS', 'SIP', 'SIP Signal Image Processing', 4),
  ('PERMIT TYPES', 'GREEN CARD', 'Permanent Resident Card', 1),
  ('PERMIT TYPES', 'VISA', 'Visa', 2),
  ('NAC TYPES', 'NONE', 'None', 1), ('NAC TYPES', 'NAC', 'National Agency Check', 2),
  ('NAC TYPES', 'SECRET', 'Secret Clearance', 3),
  ('BUSINESS TYPES', 'GOVERNMENT', 'Government', 1), ('BUSINESS TYPES', 'UNIVERSITY', 'University', 2),
  ('BUSINESS TYPES', 'INDUSTRY', 'Industry', 3),
  ('USER TYPES', 'GOVERNMENT', 'Government', 1), ('USER TYPES', 'CONTRACTOR', 'Contractor', 2),
  ('USER TYPES', 'ACADEMIC', 'Academic', 3), ('USER TYPES', 'MILITARY', 'Military', 4),
  ('ORGANIZATIONS', 'ARMY', 'Army', 1), ('ORGANIZATIONS', 'NAVY', 'Navy', 2),
  ('ORGANIZATIONS', 'AIR FORCE', 'Air Force', 3),
  ('USER STATUSES', 'Enabled', 'Enabled', 1), ('USER STATUSES', 'Disabled', 'Disabled', 2)
) WHERE NOT EXISTS (SELECT 1 FROM domain);

-- The administrator: login admin/admin on the login page (users.FrontPage), and
-- adm100/admin on the administrator frameset (pub.FrontPage).
INSERT INTO addresses SELECT * FROM (VALUES
  (1, '1 Main Street', 'Vicksburg', 'Mississippi', '39180', 'US', '100', NULL)
) WHERE NOT EXISTS (SELECT 1 FROM addresses);
INSERT INTO users (oracle_uid, create_date, user_status, user_type, address_id, purpose,
                   first_nam, last_nam, surtitle, approved_date, citizenship, fn_indctr, business_type,
                   phone, email, organization, nac_type, ssan_last4)
  SELECT * FROM (VALUES ('adm100', SYSDATE, 'Enabled', 'GOVERNMENT', 1, 'Administrator',
                   'Tmd', 'Admin', 'Mr.', SYSDATE, 'UNITED STATES', 'N', 'GOVERNMENT',
                   '555-0101', 'admin@localhost', 'ARMY', 'NONE', '1234'))
  WHERE NOT EXISTS (SELECT 1 FROM users);
INSERT INTO addl_users SELECT * FROM (VALUES
  ('adm100', 'N', 'N', 'N', 'admin', 'admin', NULL, NULL, NULL, NULL, NULL)
) WHERE NOT EXISTS (SELECT 1 FROM addl_users);
INSERT INTO db_users SELECT * FROM (VALUES ('adm100', 1, 'admin'))
  WHERE NOT EXISTS (SELECT 1 FROM db_users);
