// Stand-in for the game server: loads the plugin that plugin.yml names and runs typed lines as joins, commands and chat.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Command> commands = new HashMap<>();
	private final List<Player> players = new ArrayList<>();
	private final PrintStream out;
	private final JavaPlugin plugin;

	public Server(File pluginsFolder, PrintStream out) throws ReflectiveOperationException {
		this.out = out;
		// Each new server replaces the one Bukkit.getServer() returns. The tests need this because
		// they start a second server in one JVM, whereas Bukkit's own setServer refuses a second
		// server.
		Bukkit.server = this;
		Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, entry) -> {
			Command command = new Command(name, (String) entry.get("usage"));
			commands.put(name, command);
			for (Object alias : (List<?>) entry.getOrDefault("aliases", List.of())) {
				commands.put((String) alias, command);
			}
		});
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(pluginsFolder, (String) description.get("name")));
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// The player of that name, case aside, else the first whose name starts with it.
	public Player getPlayer(String name) {
		// Among several prefix matches this returns the player who joined first, while Bukkit
		// servers pick the match with the shortest name.
		Player match = null;
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			} else if (match == null && player.getName().toLowerCase().startsWith(name.toLowerCase())) {
				match = player;
			}
		}
		return match;
	}

	public void command(CommandSender sender, String line) {
		String[] words = line.trim().split("\\s+");
		Command command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
			sender.sendMessage(command.getUsage().replace("<command>", words[0]));
		}
	}

	public void chat(Player player, String message) throws ReflectiveOperationException {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
		pluginManager.callEvent(event);
		out.println(String.format(event.getFormat(), player.getName(), message));
	}

	// "join NAME [op]", "NAME: /command args", "NAME: chat" or a console command, until the input ends.
	public void run(BufferedReader in) throws Exception {
		CommandSender console = out::println;
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			String[] words = line.split(" ", 2);
			String rest = words.length > 1 ? words[1] : "";
			Player player = words[0].endsWith(":") ? getPlayer(words[0].replace(":", "")) : null;
			if (line.matches("join \\S+( op)?")) {
				players.add(new Player(rest.split(" ")[0], rest.endsWith(" op"), out));
			} else if (player != null && rest.startsWith("/")) {
				command(player, rest.substring(1));
			} else if (player != null) {
				chat(player, rest);
			} else if (!line.isEmpty()) {
				command(console, line.replaceFirst("^/", ""));
			}
		}
		plugin.onDisable();
	}

	public static void main(String[] args) throws Exception {
		new Server(new File("plugins"), System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}
}
