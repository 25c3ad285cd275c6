/*
 * Stores a chat rank per player in the plugin config under players.<uuid> and shows it in front of
 * that player's chat messages. /setrank and /remrank write or delete that entry for an online
 * player and save the file at once. onChat reads the entry on every chat event and rewrites the
 * message format. /chatrank prints a help list. onEnable must register this class as a listener
 * for onChat to run, and the colour helpers at the end build every coloured string that is sent.
 */
package ml.bluepcdev.koolmike9922.chatrank;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatRank extends JavaPlugin implements Listener {
	
	/**
	 * ANSI escape codes colour the console log lines, and each log line ends with ANSI_WHITE so
	 * later console output is not left cyan.
	 */
	public static final String ANSI_RED = "\u001B[31m";
	public static final String ANSI_CYAN = "\u001B[36m";
	public static final String ANSI_WHITE = "\u001B[37m";
	
	/**
	 * Registers this plugin instance as its own listener, which is what makes Bukkit call onChat.
	 * It then writes the bundled default config only when no config file exists yet.
	 */
	public void onEnable() {
		getLogger().info(ANSI_CYAN+"Enabled ChatRank v1.0 by ExampleDev"+ANSI_WHITE);
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		saveDefaultConfig();
	}
	
	/**
	 * Writes the in-memory config to disk one last time at shutdown, although the commands already
	 * save after each change.
	 */
	public void onDisable() {
		getLogger().info(ANSI_CYAN+"ChatRank Disabled!"+ANSI_WHITE);
		saveConfig();
	}
	
	public boolean onCommand (CommandSender sender, Command cmd, String label, String[] args) {
        // Matches on the command's name, so its aliases and plugin-prefixed form reach the same
        // branch. Any other command returns false.
        if (cmd.getName().equalsIgnoreCase("chatrank")) {
        	sender.sendMessage(gold(magic("===") + ul(blue("ChatRank v1.0 by ExampleDev")) + gold(magic("==="))));
        	sender.sendMessage(yellow("/chatrank") + white(" or ") + yellow("/cr") + white(" Shows this message"));
    		sender.sendMessage(yellow("/setrank <player> <rank>") + white(" Sets the rank of a given player"));
    		sender.sendMessage(yellow("/remrank <player>") + white(" Clears the rank of a given player"));
    		return true;
        	
        } else if (cmd.getName().equalsIgnoreCase("setrank")) {
        	
        	// A wrong argument count returns false, which makes Bukkit also send the usage text
        	// registered for the command after the red error.
        	if (args.length != 2) {
        		sender.sendMessage(red("Invalid argument length!"));
        		return false;
        	} else if (sender instanceof Player){ //If player side
        		Player p = (Player) sender;
            	if (p.hasPermission("chatrank.set")) {
            	// getPlayer resolves a name only among online players, so an offline target gets
            	// the error below. The command still returns true, so no usage text is shown.
            	if (Bukkit.getServer().getPlayer(args[0]) != null) { //If target is online
            		Player t = Bukkit.getServer().getPlayer(args[0]);
            		// Keying by UUID keeps the rank attached to the player after a name change;
            		// for example, setting the rank to Mod stores players.<uuid>: Mod.
            		String path = "players." + t.getUniqueId().toString();
            		getConfig().set(path, args[1]);
            		// Saving right after each change keeps the file on disk matching the last
            		// command.
            		saveConfig();
            		
            		p.sendMessage(yellow(args[0]) + green("'s chat rank was set to ") + blue(args[1]) + green("!"));
            		t.sendMessage(green("Your chat rank was set to ") + blue(args[1]) + green("!"));
            		return true;
            		
            	} else {
            		p.sendMessage(red("Error: Could not find player. ") + yellow(args[0]) + red(" must be online to change ranks."));
            		return true;
            	}
            	} else {
            		p.sendMessage(red("You do not have permission to set chat ranks!"));
            		return true;
            	}
        	} else { //If command source is console
            	if (Bukkit.getServer().getPlayer(args[0]) != null) { //If player is online
            		Player t = Bukkit.getServer().getPlayer(args[0]);
            		String path = "players." + t.getUniqueId().toString();
            		getConfig().set(path, args[1]);
            		saveConfig();
            		
            		sender.sendMessage(yellow(args[0]) + green("'s chat rank was set to ") + blue(args[1]) + green("!"));
            		t.sendMessage(green("Your chat rank was set to ") + blue(args[1]) + green("!"));
            		return true;
            		
            	} else {
            		sender.sendMessage(red("Error: Could not find player. ") + yellow(args[0]) + red(" must be online to change ranks."));
            		return true;
            	}
        	}
        	
        } else if (cmd.getName().equalsIgnoreCase("remrank")) {
        	
        	if (args.length != 1) {
        		sender.sendMessage(red("Invalid argument length!"));
        		return false;
        	} else if (sender instanceof Player){ //If player side
        		Player p = (Player) sender;
            	// Removing a rank needs its own permission, chatrank.remove, separate from
            	// chatrank.set.
            	if (p.hasPermission("chatrank.remove")) {
            	if (Bukkit.getServer().getPlayer(args[0]) != null) { //If target is online
            		Player t = Bukkit.getServer().getPlayer(args[0]);
            		String path = "players." + t.getUniqueId().toString();
            		// Setting the path to null deletes the key, so cfg.contains in onChat turns
            		// false and the prefix stops appearing.
            		getConfig().set(path, null);
            		saveConfig();
            		
            		p.sendMessage(yellow(args[0]) + green("'s chat rank was removed!"));
            		t.sendMessage(green("Your chat rank was removed!"));
            		return true;
            		
            	} else {
            		p.sendMessage(red("Error: Could not find player. ") + yellow(args[0]) + red(" must be online to change ranks."));
            		return true;
            	}
            	} else {
            		p.sendMessage(red("You do not have permission to remove chat ranks!"));
            		return true;
            	}
        	} else { //If command source is console
            	if (Bukkit.getServer().getPlayer(args[0]) != null) { //If player is online
            		Player t = Bukkit.getServer().getPlayer(args[0]);
            		String path = "players." + t.getUniqueId().toString();
            		getConfig().set(path, null);
            		saveConfig();
            		
            		sender.sendMessage(yellow(args[0]) + green("'s chat rank removed!"));
            		t.sendMessage(green("Your chat rank was removed!"));
            		return true;
            		
            	} else {
            		sender.sendMessage(red("Error: Could not find player. ") + yellow(args[0]) + red(" must be online to change ranks."));
            		return true;
            	}
        	}
        	
        } else {
        	return false;
        }
	}
	
	
	@EventHandler
	public void onChat (AsyncPlayerChatEvent event) { //On player chat event
		// Runs for every chat message, and players without a players.<uuid> entry keep their
		// format unchanged.
		String id = event.getPlayer().getUniqueId().toString();
		FileConfiguration cfg = getConfig();
		if (cfg.contains("players." + id)) { //Check if current player has their id in rank cfg
			// Escape '%' so the rank cannot break the chat format string
			String prefix = String.valueOf(cfg.getString("players." + id)).replace("%", "%%");
			String msgf = event.getFormat();
			// The rank is wrapped in blue braces in front of the existing format, which still
			// holds the name and message placeholders. For example, the rank 50% is stored in the
			// format as 50%% and renders as {50%} followed by the original line in white.
			event.setFormat(blue(" {" + prefix + blue("} ")) + white(msgf)); //Add prefix to message
		}
	}

	//Shorthand helpers that prefix a string with a chat colour or format code
	public String yellow(String msg) {
		// Each helper only prepends a colour or format code, so the effect lasts until the next
		// code in the string. With nesting, the codes stack in order; for example,
		// gold(magic("===")) yields the gold code, then the magic code, then the text.
		final String s = ChatColor.YELLOW + msg;
		return s;
	}
	
	public String red(String msg) {
		final String s = ChatColor.RED + msg;
		return s;
	}
	
	public String blue(String msg) {
		final String s = ChatColor.BLUE + msg;
		return s;
	}
	
	public String green(String msg) {
		final String s = ChatColor.GREEN + msg;
		return s;
	}
	
	public String white(String msg) {
		final String s = ChatColor.WHITE + msg;
		return s;
	}
	
	public String gold(String msg) {
		final String s = ChatColor.GOLD + msg;
		return s;
	}
	
	public String ul(String msg) {
		final String s = ChatColor.UNDERLINE + msg;
		return s;
	}
	
	public String aqua(String msg) {
		final String s = ChatColor.AQUA + msg;
		return s;
	}
	
	public String magic(String msg) {
		final String s = ChatColor.MAGIC + msg;
		return s;
	}
}
