/* Stand-in for the Bukkit server API. */
package org.bukkit.command;

import org.bukkit.permissions.Permission;

public interface CommandSender {

	String getName();

	void sendMessage(String message);

	boolean hasPermission(String name);

	boolean hasPermission(Permission permission);
}
