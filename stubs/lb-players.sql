-- Stand-in for LogBlock's players table, which LogBlock creates on a server
CREATE TABLE IF NOT EXISTS `lb-players` (playerid INT UNSIGNED NOT NULL AUTO_INCREMENT PRIMARY KEY,
	playername VARCHAR(32) NOT NULL UNIQUE, firstlogin DATETIME NOT NULL, lastlogin DATETIME NOT NULL,
	onlinetime TIME NOT NULL)
