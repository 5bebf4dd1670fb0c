/*
 * Holds the expfly.user permission node that EXPFly registers and checks.
 */
package me.kyle.burnett.expfly;

import org.bukkit.permissions.Permission;

public class Permissions {
	public Permission user = new Permission("expfly.user");
}
