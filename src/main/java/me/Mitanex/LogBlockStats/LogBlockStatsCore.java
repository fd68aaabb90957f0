/*
 * Answers chat commands with a player's first login, last login or online time, read from the
 * `lb-players` table in MySQL. On enable it writes default connection settings if the config file
 * is missing, opens a MySQL handle and changes the `onlinetime` column to TEXT; on disable it
 * reopens the handle and changes the column back to TIME. onCommand routes the `lastseen`,
 * `firstseen` and `onlinetime` commands, and `lbstats` with a subcommand, to three getters. Each
 * getter replaces the shared `mysql` handle, then reads one column through getPlayerValue over its
 * own JDBC connection.
 */
package me.Mitanex.LogBlockStats;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Logger;

import lib.PatPeter.SQLibrary.MySQL;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class LogBlockStatsCore extends JavaPlugin {
	/**
	 * Shared handle, replaced by onDisable and by every getter. The getters close it before
	 * reassigning, so onEnable must have set it before any command runs.
	 */
	public MySQL mysql;

	/**
	 * Never assigned in the code shown, so every MySQL constructor receives null as its logger.
	 */
	Logger log = null;

	@Override
	public void onEnable() {
		File fileconfig = new File("plugins/LogBlockStats/config.yml");
		// Defaults are written only when the file is absent, so existing settings are kept. The
		// path is resolved against the server's working directory.
		if (!fileconfig.exists()) {
			getConfig().options().copyDefaults(true);
			writeDefaultConfig();
			saveConfig();
		}
		System.out.println("[LogBlockStats] Loaded!");
		mysql = new MySQL(log, "[LogBlockStats]", getConfig().getString(
				"mysql.host"), getConfig().getString("mysql.port"),
				getConfig().getString("mysql.dbName"), getConfig().getString("mysql.dbUser"),
				getConfig().getString("mysql.password"));
		mysql.open();
		// Store onlinetime as text while the plugin is running
		mysql.query("ALTER TABLE  `lb-players` CHANGE  `onlinetime`  `onlinetime` TEXT NOT NULL");

	}

	@Override
	public void onDisable() {
		System.out.println("[LogBlockStats] UnLoaded!");
		mysql = new MySQL(log, "[LogBlockStats]", getConfig().getString(
				"mysql.host"), getConfig().getString("mysql.port"),
				getConfig().getString("mysql.dbName"), getConfig().getString("mysql.dbUser"),
				getConfig().getString("mysql.password"));
		mysql.open();
		// Change onlinetime back to TIME
		mysql.query("ALTER TABLE `lb-players` CHANGE `onlinetime` `onlinetime` TIME NOT NULL");
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String commandLabel, String[] args) {

		// Returning false when the player name is missing makes Bukkit show the command's usage
		// text.
		if (cmd.getName().equalsIgnoreCase("lastseen")) {
			if (args.length < 1) {
				return false;
			}
			sender.sendMessage(ChatColor.BLUE + args[0] + ChatColor.RED
					+ " was last seen on " + ChatColor.BLUE + getLastLogin(args[0]));
			return true;

		} else if (cmd.getName().equalsIgnoreCase("firstseen")) {
			if (args.length < 1) {
				return false;
			}
			sender.sendMessage(ChatColor.BLUE + args[0] + ChatColor.RED
					+ " was first seen on " + ChatColor.BLUE + getFirstLogin(args[0]));
			return true;

		} else if (cmd.getName().equalsIgnoreCase("onlinetime")) {
			if (args.length < 1) {
				return false;
			}
			sender.sendMessage(ChatColor.BLUE + args[0] + ChatColor.RED
					+ " was " + ChatColor.BLUE + getOnlinetime(args[0]) + ChatColor.RED + " online");
			return true;

		} else if (cmd.getName().equalsIgnoreCase("lbstats")) {
			// This command needs both a subcommand and a name. For example, "/lbstats playtime
			// Steve" gives args[0]="playtime" and args[1]="Steve", which leads to
			// getOnlinetime("Steve"). Unknown subcommands fall through to the final false.
			if (args.length < 2) {
				return false;
			}
			if (args[0].equalsIgnoreCase("lastlogin") || args[0].equalsIgnoreCase("lastseen")) {
				sender.sendMessage(ChatColor.BLUE + args[1] + ChatColor.RED
						+ " was last seen on " + ChatColor.BLUE + getLastLogin(args[1]));
				return true;

			} else if (args[0].equalsIgnoreCase("firstlogin") || args[0].equalsIgnoreCase("firstseen")) {
				sender.sendMessage(ChatColor.BLUE + args[1] + ChatColor.RED
						+ " was first seen on " + ChatColor.BLUE + getFirstLogin(args[1]));
				return true;

			} else if (args[0].equalsIgnoreCase("onlinetime") || args[0].equalsIgnoreCase("playtime")) {
				sender.sendMessage(ChatColor.BLUE + args[1] + ChatColor.RED
						+ " was " + ChatColor.BLUE + getOnlinetime(args[1]) + ChatColor.RED + " online");
				return true;
			}
		}
		// Command names that match no branch also return false.
		return false;
	}

	// Reads a single column of a player's row in lb-players
	private String getPlayerValue(String playerName, String column) {
		String url = "jdbc:mysql://" + getConfig().getString("mysql.host") + ":"
				+ getConfig().getString("mysql.port") + "/" + getConfig().getString("mysql.dbName");
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = DriverManager.getConnection(url, getConfig().getString("mysql.dbUser"),
					getConfig().getString("mysql.password"));
			// The player name is bound as a parameter rather than concatenated into the SQL. The
			// whole row is selected and one column is then read by name.
			statement = connection.prepareStatement("SELECT * FROM `lb-players` WHERE playername = ?");
			statement.setString(1, playerName);
			ResultSet rs = statement.executeQuery();
			// Only the first matching row is used. With no match, next() returns false and
			// getString throws SQLException; that is caught below, so the caller gets "Error".
			rs.next();
			return rs.getString(column);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (statement != null) {
					statement.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		// Reached only after an SQLException. The string is then shown to the sender in place of a
		// value.
		return "Error";
	}

	public String getOnlinetime(String playerName) {
		// The shared handle is reopened here, but the value itself comes from a separate
		// connection inside getPlayerValue.
		mysql.close();
		mysql = new MySQL(log, "[LogBlockStats]", getConfig().getString(
				"mysql.host"), getConfig().getString("mysql.port"),
				getConfig().getString("mysql.dbName"), getConfig().getString("mysql.dbUser"),
				getConfig().getString("mysql.password"));
		mysql.open();
		return getPlayerValue(playerName, "onlinetime");
	}
	
	/**
	 * Same reopen-then-read sequence as getOnlinetime, for the `firstlogin` column.
	 */
	public String getFirstLogin(String playerName) {
		mysql.close();
		mysql = new MySQL(log, "[LogBlockStats]", getConfig().getString(
				"mysql.host"), getConfig().getString("mysql.port"),
				getConfig().getString("mysql.dbName"), getConfig().getString("mysql.dbUser"),
				getConfig().getString("mysql.password"));
		mysql.open();
		return getPlayerValue(playerName, "firstlogin");
	}
	
	/**
	 * Same sequence again, for the `lastlogin` column.
	 */
	public String getLastLogin(String playerName) {
		mysql.close();
		mysql = new MySQL(log, "[LogBlockStats]", getConfig().getString(
				"mysql.host"), getConfig().getString("mysql.port"),
				getConfig().getString("mysql.dbName"), getConfig().getString("mysql.dbUser"),
				getConfig().getString("mysql.password"));
		mysql.open();
		return getPlayerValue(playerName, "lastlogin");
	}
	
	/**
	 * Sets the values only in memory. onEnable calls saveConfig afterwards to write them to disk.
	 */
	public void writeDefaultConfig() {
		getConfig().set("mysql.host", "localhost");
		getConfig().set("mysql.port", "3306");
		getConfig().set("mysql.dbName", "myDB");
		getConfig().set("mysql.dbUser", "root");
		getConfig().set("mysql.password", "passwd");
	}
}
