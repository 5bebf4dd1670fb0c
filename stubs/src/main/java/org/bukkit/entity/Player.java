/* Stand-in for the Bukkit server API. */
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Lacks setGameMode, which Bukkit's Player declares.
 */
public interface Player extends Entity, CommandSender {

	PlayerInventory getInventory();

	int getLevel();

	void setLevel(int level);

	GameMode getGameMode();

	void setFlying(boolean value);

	void setAllowFlight(boolean flight);
}
