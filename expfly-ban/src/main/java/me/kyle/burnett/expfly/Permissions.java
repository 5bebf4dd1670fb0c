/*
 * Holds the two permission nodes that the plugin registers and checks.
 */
package me.kyle.burnett.expfly;

import org.bukkit.permissions.Permission;

public class Permissions {
	public Permission user = new Permission("expfly.user");
	public Permission admin = new Permission("expfly.admin");
}
