// Stand-in for the server API: the chat colour and format codes, each the section sign and its code.
package org.bukkit;

public enum ChatColor {
	YELLOW('e'), RED('c'), BLUE('9'), GREEN('a'), WHITE('f'), GOLD('6'), UNDERLINE('n'), AQUA('b'), MAGIC('k');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
