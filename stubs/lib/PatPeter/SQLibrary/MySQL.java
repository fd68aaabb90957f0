// Stand-in for PatPeter's SQLibrary MySQL: one MySQL connection through JDBC
package lib.PatPeter.SQLibrary;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Logger;

public class MySQL {
	private final Logger log;
	private final String prefix, url, username, password;
	private Connection connection;

	public MySQL(Logger log, String prefix, String hostname, String port, String database, String username,
			String password) {
		this.log = log;
		this.prefix = prefix;
		this.url = "jdbc:mysql://" + hostname + ":" + port + "/" + database;
		this.username = username;
		this.password = password;
	}

	public Connection open() {
		try {
			connection = DriverManager.getConnection(url, username, password);
		} catch (SQLException e) {
			report(e);
		}
		return connection;
	}

	public void query(String query) {
		try {
			connection.createStatement().execute(query);
		} catch (Exception e) {
			report(e);
		}
	}

	public void close() {
		try {
			connection.close();
		} catch (Exception e) {
			report(e);
		}
	}

	private void report(Exception e) {
		(log == null ? Logger.getGlobal() : log).warning(prefix + " " + e.getMessage());
	}
}
