// Stand-in for the server API: an online player, whose messages are printed with the name they go to.
package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final boolean op;
	private final PrintStream out;

	public Player(String name, boolean op, PrintStream out) {
		this.name = name;
		this.op = op;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public boolean hasPermission(String permission) {
		return op;
	}

	public void sendMessage(String message) {
		out.println("[to " + name + "] " + message);
	}
}
