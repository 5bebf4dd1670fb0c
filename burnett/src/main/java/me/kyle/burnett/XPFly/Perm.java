/*
 * Holds the user and admin permission nodes that the plugin registers and checks.
 */
package me.kyle.burnett.XPFly;

import org.bukkit.permissions.Permission;

public class Perm {

	public Permission user = new Permission("expfly.user");
	public Permission admin = new Permission("expfly.admin");

}
