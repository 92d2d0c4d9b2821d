CREATE TABLE images (name VARCHAR(200), image BLOB(16M));
CREATE TABLE schedule (day INT, month INT, name VARCHAR(100), message VARCHAR(500))
