// Stand-in for PatPeter's SQLibrary MySQL: one MySQL connection through JDBC
package lib.PatPeter.SQLibrary;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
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

	public ResultSet query(String query) {
		try {
			Statement statement = connection.createStatement();
			return statement.execute(query) ? statement.getResultSet() : null;
		} catch (Exception e) {
			report(e);
			return null;
		}
	}

	private void report(Exception e) {
		(log == null ? Logger.getGlobal() : log).warning(prefix + " " + e.getMessage());
	}
}
