-- STAND-IN for the program's server database: the schema and a few sample rows, run by H2
-- (INIT=RUNSCRIPT in tq.properties). Courses: TQTouch (product TQ, course Touch) and
-- SKETest (product SKE, course Test).

CREATE TABLE TQAccounts (
  LoginID VARCHAR(64) PRIMARY KEY,
  FullName VARCHAR(255),
  Level1 VARCHAR(255),
  Level2 VARCHAR(255),
  Level3 VARCHAR(255),
  Goal VARCHAR(16),
  GoalAccuracy VARCHAR(16),
  PBU VARCHAR(1),
  LastProductUsed VARCHAR(64),
  LastCourseUsed VARCHAR(64),
  Keyboard VARCHAR(64),
  Language VARCHAR(64),
  Email VARCHAR(255),
  Notes VARCHAR(255),
  DateCreated VARCHAR(32),
  LastLogon VARCHAR(32),
  Sound VARCHAR(16),
  Password VARCHAR(255)
);

INSERT INTO TQAccounts VALUES
  ('ADMINISTRATOR', 'Administrator', NULL, NULL, NULL, NULL, NULL, NULL, NULL, NULL, 'QWERTY', 'English', NULL, NULL, '2026-01-05', '2026-12-01', 'On', NULL),
  ('ALICE', 'Alice Archer', 'Year 9', 'Room 4', NULL, '30', '95', 'Y', 'TQ', 'Touch', 'QWERTY', 'English', 'alice@example.org', NULL, '2026-02-01', '2026-11-30', 'On', NULL),
  ('BOB', 'Bob Baker', 'Year 9', 'Room 5', NULL, '25', '90', NULL, 'TQ', 'Touch', 'QWERTY', 'English', NULL, 'Left handed', '2026-02-03', '2026-11-28', 'Off', NULL),
  ('CAROL', 'Carol Clark', 'Year 10', 'Room 4', NULL, '40', '97', NULL, 'SKE', 'Test', 'QWERTY', 'English', NULL, NULL, '2026-03-10', '2026-12-02', 'On', NULL),
  ('DAVE', 'Dave Dunn', 'Year 10', 'Room 5', NULL, '20', '90', NULL, NULL, NULL, 'QWERTY', 'English', NULL, NULL, '2026-04-11', NULL, 'On', NULL);

CREATE TABLE TQAdminPreferences (LoginID VARCHAR(64), Preference VARCHAR(255));
CREATE TABLE TQClientPreferences (LoginID VARCHAR(64), Preference VARCHAR(255));
CREATE TABLE TQQueries (LoginID VARCHAR(64), Query VARCHAR(1000));
CREATE TABLE TQDisplayedColumns (LoginID VARCHAR(64), Columns VARCHAR(1000));
INSERT INTO TQAdminPreferences VALUES ('ADMINISTRATOR', 'Overlay=0');
INSERT INTO TQClientPreferences VALUES ('ALICE', 'Sound=On'), ('BOB', 'Sound=Off');
INSERT INTO TQQueries VALUES ('ADMINISTRATOR', 'Level1=''Year 9''');
INSERT INTO TQDisplayedColumns VALUES ('ADMINISTRATOR', 'LoginID,FullName');

-- Per course: a copy of each account with its practice time and whether the course is shown.
CREATE TABLE TQTouchSummary AS
  SELECT a.*, CAST(NULL AS VARCHAR(16)) AS ElapsedTime, CAST('Y' AS VARCHAR(1)) AS Visible FROM TQAccounts a;
CREATE TABLE SKETestSummary AS
  SELECT a.*, CAST(NULL AS VARCHAR(16)) AS ElapsedTime, CAST('Y' AS VARCHAR(1)) AS Visible FROM TQAccounts a;
UPDATE TQTouchSummary SET ElapsedTime = '1:25' WHERE LoginID = 'ALICE';
UPDATE TQTouchSummary SET ElapsedTime = '0:20' WHERE LoginID = 'BOB';
UPDATE SKETestSummary SET ElapsedTime = '0:05' WHERE LoginID = 'CAROL';

CREATE TABLE TQTouchLessonPartSummary (
  LoginID VARCHAR(64), LessonID INT, PartID INT, Lesson VARCHAR(255), Part VARCHAR(255),
  WPM INT, Accuracy DOUBLE, TestDuration INT, LastCompletionTimeStamp TIMESTAMP
);
CREATE TABLE SKETestLessonPartSummary (
  LoginID VARCHAR(64), LessonID INT, PartID INT, Lesson VARCHAR(255), Part VARCHAR(255),
  WPM INT, Accuracy DOUBLE, TestDuration INT, LastCompletionTimeStamp TIMESTAMP
);
-- ALICE has done every reportable part of TQTouch (resources/TQ/Touch), BOB one of them.
INSERT INTO TQTouchLessonPartSummary VALUES
  ('ALICE', 1, 1, 'Home Row', 'Left Hand', 24, 96.5, 300, TIMESTAMP '2026-11-20 10:00:00'),
  ('ALICE', 1, 2, 'Home Row', 'Right Hand', 27, 97.0, 300, TIMESTAMP '2026-11-22 10:00:00'),
  ('ALICE', 2, 1, 'Top Row', 'Both Hands', 31, 98.5, 300, TIMESTAMP '2026-11-30 10:00:00'),
  ('BOB', 1, 1, 'Home Row', 'Left Hand', 18, 91.0, 300, TIMESTAMP '2026-11-28 09:30:00');
INSERT INTO SKETestLessonPartSummary VALUES
  ('CAROL', 3, 1, 'Test 3', 'Test', 42, 98.0, 120, TIMESTAMP '2026-12-02 14:00:00');

CREATE TABLE TQTouchKeySummary (
  LoginID VARCHAR(64), LessonID INT, PartID INT, Letter VARCHAR(4), Speed DOUBLE, Errors DOUBLE
);
CREATE TABLE SKETestKeySummary (
  LoginID VARCHAR(64), LessonID INT, PartID INT, Letter VARCHAR(4), Speed DOUBLE, Errors DOUBLE
);
INSERT INTO TQTouchKeySummary VALUES
  ('ALICE', 1, 1, 'a', 22.5, 4.0), ('ALICE', 1, 1, 's', 9.5, 12.5), ('ALICE', 1, 1, 'd', 100.0, 0.0),
  ('ALICE', 1, 1, 'f', 26.0, 2.5), ('ALICE', 1, 1, ' ', 35.0, 1.0),
  ('ALICE', 1, 2, 'j', 28.0, 3.0), ('ALICE', 1, 2, 'k', 25.5, 5.0),
  ('ALICE', 2, 1, 'e', 30.0, 2.0),
  ('BOB', 1, 1, 'a', 15.0, 9.0), ('BOB', 1, 1, 's', 12.0, 11.5);
INSERT INTO SKETestKeySummary VALUES
  ('CAROL', 3, 1, 'e', 44.0, 1.5), ('CAROL', 3, 1, 't', 40.0, 2.0);
