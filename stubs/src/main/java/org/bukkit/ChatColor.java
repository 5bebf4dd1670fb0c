/* Stand-in for the Bukkit server API: the colour codes the plug-ins put in their messages. */
package org.bukkit;

public enum ChatColor {
	DARK_AQUA('3'), GOLD('6'), BLUE('9'), GREEN('a'), AQUA('b'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00A7" + code;
	}
}
