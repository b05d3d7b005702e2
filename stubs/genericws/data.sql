-- Data of the stand-in GenericWS V1.0 server (StandInServer), loaded into H2 at its start.
CREATE TABLE person (id INT PRIMARY KEY, username VARCHAR(64), password VARCHAR(64));
INSERT INTO person VALUES (1, 'alice', 'crystal42'), (2, 'bob', 'beamline7');

CREATE TABLE datacollection (id INT PRIMARY KEY, sample VARCHAR(64), wavelength DOUBLE, comments VARCHAR(255));
INSERT INTO datacollection VALUES (1, 'lysozyme', 0.9795, NULL), (2, 'thaumatin', 1.2, 'weak diffraction'),
  (3, 'insulin', 0.9, NULL);

CREATE TABLE snapshot (id INT PRIMARY KEY, datacollectionid INT, resolution VARCHAR(8), location VARCHAR(255));
INSERT INTO snapshot VALUES (1, 1, 'low', 'snapshot1_low.png'), (2, 1, 'high', 'snapshot1_high.png'),
  (3, 1, 'low', 'snapshot2_low.png');

CREATE TABLE datafile (id INT PRIMARY KEY, datacollectionid INT, image BOOLEAN, location VARCHAR(255));
INSERT INTO datafile VALUES (1, 1, TRUE, 'frame_0001.png'), (2, 1, FALSE, 'processing.log');
