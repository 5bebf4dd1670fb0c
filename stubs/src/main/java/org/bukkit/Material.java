/* Stand-in for the Bukkit server API: AIR for the plug-ins, the rest for the console's input. */
package org.bukkit;

public enum Material {
	AIR, STONE, WATER, DIAMOND, IRON_SWORD, DIAMOND_HELMET
}
