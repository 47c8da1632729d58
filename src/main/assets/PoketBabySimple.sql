-- Sample drug database: made-up drugs and texts for trying the app, no real drugs and no
-- medical advice. Both assets are made from it:
--   sqlite3 PoketBabySimpleus.db < PoketBabySimple.sql
--   sqlite3 PoketBabySimple.db < PoketBabySimple.sql
-- Interaction codes: 0 unknown, 1 safe, 2 caution, 3 and 4 risk, 5 avoid.
PRAGMA user_version = 1;
CREATE TABLE PoketDrug (Id INTEGER PRIMARY KEY, DrugName TEXT, Id_Preg_shortinfo INTEGER,
  Id_Lac_shortinfo INTEGER, Lac_interaction INTEGER, Preg_interaction INTEGER);
CREATE TABLE PoketSubActive (Id INTEGER PRIMARY KEY, Value TEXT);
CREATE TABLE PoketMultiAc (Id INTEGER PRIMARY KEY, Id_Drug INTEGER, Id_Active_Substance INTEGER);
CREATE TABLE PoketEan (Value TEXT, Id_Drug INTEGER);
CREATE TABLE PoketPregShortinfo (Id INTEGER PRIMARY KEY, Value TEXT);
CREATE TABLE PoketLacShortinfo (Id INTEGER PRIMARY KEY, Value TEXT);
INSERT INTO PoketDrug VALUES
  (1, 'Alphatest Sample', 1, 1, 1, 1),
  (2, 'Bexamol Sample', 2, 3, 3, 2),
  (3, 'Cortexal Demo', 3, 2, 5, 5),
  (4, '4-Demo Drops', 0, 0, 0, 0),
  (5, 'Zetamock Extra Long Sample Name Tablets', 2, 2, 2, 4),
  (6, 'Mockaprin Sample', 3, 3, 4, 3);
INSERT INTO PoketSubActive VALUES
  (1, 'samplinum'), (2, 'fictolin'), (3, 'mockazine'),
  (4, 'placebonate sample salt'), (5, 'examplase sample hydrochloride'),
  (6, 'imaginol sample sodium'), (7, 'inventamide sample acetate');
INSERT INTO PoketMultiAc VALUES
  (1, 1, 1), (2, 2, 2), (3, 2, 3), (4, 3, 3), (5, 5, 4), (6, 5, 5), (7, 5, 6), (8, 5, 7),
  (9, 6, 2);
INSERT INTO PoketEan VALUES ('2001234000017', 1), ('2001234000024', 6);
INSERT INTO PoketPregShortinfo VALUES
  (1, 'Sample text: no risk recorded for this made-up drug.'),
  (2, 'Sample text: ask a doctor first (made-up record).'),
  (3, 'Sample text: avoid (made-up record).');
INSERT INTO PoketLacShortinfo VALUES
  (1, 'Sample text: no risk recorded while breastfeeding (made-up record).'),
  (2, 'Sample text: ask a doctor before breastfeeding (made-up record).'),
  (3, 'Sample text: do not breastfeed (made-up record).');
