/*
 * Runs the plugin against a local MySQL database named test: each test first rebuilds lb-players
 * with two known players, writes a config naming that database and calls onEnable. Replies are
 * collected in messages, so assertions compare the exact coloured text that was sent.
 */
package me.Mitanex.LogBlockStats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.junit.Before;
import org.junit.Test;

public class LogBlockStatsCoreTest {
	private final Path config = Paths.get("plugins/LogBlockStats/config.yml");
	private final List<String> messages = new ArrayList<>();
	private final LogBlockStatsCore plugin = new LogBlockStatsCore();
	private Statement db;

	private boolean run(String name, String... args) {
		// messages::add acts as the CommandSender, so replies land in messages in order; false
		// from onCommand means the command was refused.
		return plugin.onCommand(messages::add, new Command(name), name, args);
	}

	@Before
	public void setUp() throws Exception {
		// allowMultiQueries lets the next execute run the drop, the schema script and the insert
		// as one string.
		db = DriverManager.getConnection("jdbc:mysql://localhost:3306/test?allowMultiQueries=true", "root", "").createStatement();
		db.execute("DROP TABLE IF EXISTS `lb-players`;" + new String(Files.readAllBytes(Paths.get(
				"stubs/lb-players.sql")), "UTF-8") + ";INSERT INTO `lb-players` VALUES (1, 'Alice', '2026-01-02', "
				+ "'2026-12-01 10:00', '12:34'), (2, 'Bob', '2025-05-05', '2025-06-06 06:06', '01:00')");
		Files.createDirectories(config.getParent());
		Files.write(config, Arrays.asList("mysql.host: localhost", "mysql.port: 3306", "mysql.dbName: test",
				"mysql.dbUser: root", "mysql.password: ''"));
		plugin.onEnable();
	}

	/**
	 * Returns column 2 of the first row, which is the Type for SHOW COLUMNS and the Value for SHOW
	 * STATUS.
	 */
	private String show(String what) throws Exception {
		ResultSet rs = db.executeQuery("SHOW " + what);
		rs.next();
		return rs.getString(2);
	}

	@Test
	public void enableStoresOnlinetimeAsTextAndDisableAsTime() throws Exception {
		String type = "COLUMNS FROM `lb-players` LIKE 'onlinetime'";
		assertEquals("text", show(type));
		plugin.onDisable();
		assertEquals("time", show(type));
	}

	@Test
	public void commandsAndLbstatsAnswerWithThePlayersOwnValues() throws Exception {
		// Read again at the end to show that the six commands leave no extra server connections
		// open.
		String connections = show("STATUS LIKE 'Threads_connected'");
		run("lastseen", "Alice");
		run("firstseen", "Bob");
		run("onlinetime", "Alice");
		run("lbstats", "lastseen", "Bob");
		run("lbstats", "firstlogin", "Alice");
		run("lbstats", "playtime", "Bob");
		// Values come back normalised by their column types, e.g. '12:34' as 12:34:00 and
		// '2025-05-05' as 2025-05-05 00:00:00.
		assertEquals(Arrays.asList("§9Alice§c was last seen on §92026-12-01 10:00:00",
				"§9Bob§c was first seen on §92025-05-05 00:00:00", "§9Alice§c was §912:34:00§c online",
				"§9Bob§c was last seen on §92025-06-06 06:06:00", "§9Alice§c was first seen on §92026-01-02 00:00:00",
				"§9Bob§c was §901:00:00§c online"), messages);
		assertEquals(connections, show("STATUS LIKE 'Threads_connected'"));
	}

	@Test
	public void wrongCommandsAreRefusedAndUnknownPlayersAnsweredWithError() {
		assertFalse(run("lastseen"));
		assertFalse(run("lbstats", "Alice"));
		assertFalse(run("lbstats", "kills", "Alice"));
		run("onlinetime", "Nobody");
		// A single message shows that the three refused calls sent no reply of their own.
		assertEquals(Arrays.asList("§9Nobody§c was §9Error§c online"), messages);
	}

	@Test
	public void enableWritesTheDefaultConfig() throws Exception {
		Files.delete(config);
		new LogBlockStatsCore().onEnable();
		// The quoted port shows it was set as a string, while the test's own config gives it as a
		// number.
		assertEquals(Arrays.asList("mysql.host: localhost", "mysql.port: '3306'", "mysql.dbName: myDB",
				"mysql.dbUser: root", "mysql.password: passwd"), Files.readAllLines(config));
	}
}
