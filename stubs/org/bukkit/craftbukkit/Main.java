// Stand-in for a Bukkit server's console: loads the plugin and runs the commands typed
package org.bukkit.craftbukkit;

import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Main {
	public static void main(String[] args) throws Exception {
		Map<String, Object> description = new Yaml().load(Main.class.getResourceAsStream("/plugin.yml"));
		Map<String, Map<String, String>> commands = (Map) description.get("commands");
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.onEnable();
		for (Scanner input = new Scanner(System.in); input.hasNextLine();) {
			String[] words = input.nextLine().trim().split(" +");
			if (!commands.containsKey(words[0])) {
				System.out.println("Unknown command: " + words[0]);
			} else if (!plugin.onCommand(System.out::println, new Command(words[0]), words[0],
					Arrays.copyOfRange(words, 1, words.length))) {
				System.out.println(commands.get(words[0]).get("usage").replace("<command>", words[0]));
			}
		}
		plugin.onDisable();
	}
}
