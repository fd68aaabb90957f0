// Stand-in for Bukkit's ChatColor: the chat colours that LogBlockStats sends
package org.bukkit;

public enum ChatColor {
	/**
	 * Only these two colours exist here; Bukkit's ChatColor defines every chat colour.
	 */
	BLUE('9'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
